/*
 * Static helpers for the H5 engine. Two of them scan a directory's index.html for a marker and
 * read the quoted value after it, to get the screen orientation or the remote resource archive
 * URL. The file readers return null on failure instead of throwing, and writeFile returns an error
 * text, or null on success. generateExceptionDetail flattens a map into lines, and enableDebugMode
 * injects the vConsole script into a web view.
 */
package com.ralbetec.jalnoren.jianmu;

import android.text.TextUtils;
import android.view.View;

import com.ralbetec.jalnoren.jianmu.webview.IWebView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 剑木引擎辅助函数
 */
public final class JianMuHelper {

    public enum Orientation {
        Portrait,
        Landscape,
        Auto,
        Unknown,
    }

    /**
     * 获取指定目录下文件的方向
     * @param dir 目标目录
     * @return 方向信息
     */
    public static Orientation getOrientation(String dir) {
        // A missing file gives null from readFile and so Unknown. Otherwise the value runs from
        // the end of the meta marker to the next quote: content="landscape" gives Landscape,
        // content="" gives Auto, and any other value, or no marker, gives Unknown.
        String indexContent = readFile(new File(dir, "index.html"), StandardCharsets.UTF_8);
        if (indexContent == null) {
            return Orientation.Unknown;
        }
        int index = indexContent.indexOf(sOrientationMatcher);
        if (index >= 0) {
            index += sOrientationMatcher.length();
            indexContent = indexContent.substring(index);
            indexContent = indexContent.substring(0, indexContent.indexOf("\""));
            if (indexContent.length() == 0) {
                return Orientation.Auto;
            }
            if ("portrait".equals(indexContent)) {
                return Orientation.Portrait;
            }
            if ("landscape".equals(indexContent)) {
                return Orientation.Landscape;
            }
        }
        return Orientation.Unknown;
    }

    /**
     * 读取目录下远程资源压缩包res.zip的地址
     */
    public static String getRemoteResUrl(String dir) {
        // Only the first REMOTE_SERVER_ROOT assignment counts. Example: REMOTE_SERVER_ROOT =
        // "cdn/app" gives cdn/app/res.zip, and "cdn/app/" gives the same, since the slash is only
        // added when missing; an empty value or no marker gives null.
        String indexContent = readFile(new File(dir, "index.html"), StandardCharsets.UTF_8);
        if (indexContent == null) {
            return null;
        }
        int index = indexContent.indexOf(sRemoteResMatcher);
        if (index < 0) {
            return null;
        }
        index += sRemoteResMatcher.length();
        indexContent = indexContent.substring(index);
        indexContent = indexContent.substring(0, indexContent.indexOf("\""));
        if (TextUtils.isEmpty(indexContent)) {
            return null;
        }
        if (indexContent.endsWith("/")) {
            return indexContent + "res.zip";
        }
        return indexContent + "/res.zip";
    }

    /**
     * A missing file is the only case handled here; errors while reading are caught by the stream
     * overload.
     */
    private static String readFile(File file, Charset charsets) {
        try {
            return readFile(new BufferedInputStream(new FileInputStream(file)), charsets);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /*package*/ static String readFile(InputStream stream, Charset charsets) {
        byte[] buffer;
        try {
            ByteArrayOutputStream resultOutStream = new ByteArrayOutputStream();
            int buf;
            while ((buf = stream.read()) != -1) {
                resultOutStream.write(buf);
            }
            buffer = resultOutStream.toByteArray();
            resultOutStream.close();
            if (charsets != null) {
                return new String(buffer, charsets);
            } else {
                return new String(buffer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /*package*/ static String writeFile(File file, String content, Charset charsets) {
        FileOutputStream fos = null;
        try {
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    return "创建文件失败";
                }
            }
            fos = new FileOutputStream(file);
            fos.write(content.getBytes(charsets));
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return e.getMessage();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /*package*/static String generateExceptionDetail(Map<String, String> extraInfo) {
        StringBuilder info = new StringBuilder();
        for (Map.Entry<String, String> item : extraInfo.entrySet()) {
            info.append(item.getKey()).append(" = ").append(item.getValue()).append("\n");
        }
        return info.toString();
    }

    private static final String sOrientationMatcher = "<meta name=\"screen-orientation\" content=\"";
    private static final String sRemoteResMatcher = "REMOTE_SERVER_ROOT = \"";

    /**
     * vConsole script text, loaded from assets once and shared by all web views.
     */
    private static String sVConsole;

    /**
     * 启用H5调试模式
     * @param webView 目标内核
     */
    /*package*/ static void enableDebugMode(IWebView webView) {
        // The cast requires the IWebView to be an Android View. If the asset cannot be read, the
        // cache stays null and the load is tried again next time. The second script creates a
        // console only when window.vConsole is not yet set, so repeated page loads do not stack
        // consoles.
        try {
            if (sVConsole == null) {
                sVConsole = readFile(new BufferedInputStream(((View) webView).getContext().getAssets().open("vconsole.min.js")), null);
            }
            webView.evaluateJavascript(sVConsole);
            webView.evaluateJavascript("if (!window.vConsole) { window.vConsole = new VConsole(); }");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
