/*
 * Serves file-system calls from the bridge against the game folder. onMethodCall parses the JSON
 * arguments once and turns each path into a File through resolveFile, which rejects any path whose
 * canonical form leaves the folder. It then reads, writes, creates, removes, copies, unzips or
 * tests files and answers through InvokeResult. Missing or ill-typed keys and rejected paths end
 * in the outer catch as PARAM errors, except in unzip, whose own catch reports them as "500". Each
 * other outcome has its own code string. The game folder is read from BBGame when the object is
 * built and can be replaced with setGameFloder.
 */
package com.ralbetec.android.game.adapter.file;

import android.os.Build;
import android.util.Log;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.Constant;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.jianmu.ServiceVersionGetter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import net.lingala.zip4j.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class FileManagerService implements MethodCallHandler, ServiceVersionGetter {
    private final static String TAG = "自研--FileManagerService";

    private String gameFloder = BBGame.getInstance().getGamePath(null);

    /**
     * Affects only later calls; resolveFile reads the field on each call.
     */
    public void setGameFloder(String gameFloder) {
        this.gameFloder = gameFloder;
    }

    @Override
    public void onMethodCall(String method, String args, InvokeResult result) {
        Log.d(TAG, method);
        try {
            // Arguments are parsed before the method is matched, so non-JSON arguments give a
            // PARAM error even for an unknown method. getString and getBoolean throw for a missing
            // key, and that also lands in the PARAM catch.
            JSONObject jsonArgs = new JSONObject(args);
            switch (method) {
                case "readFile":
                case "readFileSync": {//同步方法也是异步实现
                    String filePath = jsonArgs.getString("filePath");// 相对路径
                    // Either "binary" or a charset name. An unknown name makes Charset.forName
                    // throw, which is reported below as "333".
                    String encoding = jsonArgs.getString("encoding");
                    File file = resolveFile(filePath);
                    // A missing file and an unreadable file both give "333" and differ only in the
                    // message.
                    if (file.exists()) {
                        if (file.canRead()) {
                            FileInputStream fin = null;
                            try {
                                fin = new FileInputStream(file);
                                byte[] buffer = new byte[1024];
                                // Binary data is read a byte at a time and decoded as ISO-8859-1,
                                // which maps each byte to one char from 0 to 255, so each char's
                                // code equals the byte's value. Before KITKAT the platform default
                                // charset is used instead.
                                if ("binary".equals(encoding)) {
                                    ByteArrayOutputStream binaryStream = new ByteArrayOutputStream();
                                    int value = 0;
                                    while ((value = fin.read()) != -1) {
                                        binaryStream.write(value);
                                    }
                                    byte[] binrayData = binaryStream.toByteArray();
                                    binaryStream.close();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                        result.success(new String(binrayData, StandardCharsets.ISO_8859_1));
                                    } else {
                                        result.success(new String(binrayData));
                                    }
                                } else {
                                    Charset charset = Charset.forName(encoding);
                                    ByteArrayOutputStream textStream = new ByteArrayOutputStream();
                                    int len = 0;
                                    // Text is read in 1024-byte chunks and decoded only once the
                                    // whole file is buffered, so a multi-byte character split
                                    // across two chunks still decodes intact.
                                    while ((len = fin.read(buffer)) > 0) {
                                        textStream.write(buffer, 0, len);
                                    }
                                    result.success(new String(textStream.toByteArray(), charset));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                result.error("333", e.getMessage(), null);
                            } finally {
                                if (fin != null) {
                                    try {
                                        fin.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            L.e(TAG, "文件不能访问 " + file.getAbsolutePath());
                            result.error("333", "fail permission denied, open " + filePath, null);
                        }
                    } else {
                        L.e(TAG, "文件不存在 " + file.getAbsolutePath());
                        result.error("333", "fail no such file or directory, open " + filePath, null);
                    }
                }
                break;
                case "mkdirSync": {//同步方法也是异步实现
                    String dirPath = jsonArgs.getString("dirPath");
                    boolean recursive = jsonArgs.getBoolean("recursive");
                    File file = resolveFile(dirPath);
                    // An existing directory counts as success, so repeated calls are harmless; an
                    // existing regular file is an error.
                    if (file.exists()) {
                        if (file.isDirectory()) {
                            result.success(null);
                        } else {
                            result.error("444", "fail file already exists " + dirPath, null);
                        }
                    } else if (!file.getParentFile().exists() && !recursive) {
                        result.error("444", "fail no such file or directory " + dirPath, null);
                    } else {
                        if (file.mkdirs()) {
                            result.success(null);
                        } else {
                            result.error("444", "fail permission denied, open " + dirPath, null);
                        }
                    }
                }
                break;
                case "rmdirSync": {//同步方法也是异步实现
                    String dirPath = jsonArgs.getString("dirPath");
                    boolean recursive = jsonArgs.getBoolean("recursive");
                    File file = resolveFile(dirPath);
                    // Removing a directory that is not there succeeds (the last else). A non-empty
                    // directory needs recursive, and a regular file is refused with "403".
                    if (file.exists()) {
                        if (file.isDirectory()) {
                            String[] childs = file.list();
                            // A null listing from list() is treated as empty, so deletion is
                            // attempted.
                            if (childs != null && childs.length > 0 && !recursive) {
                                result.error("403", "dirPath is not empty " + dirPath, null);
                                L.e(TAG,  "dirPath is not empty " + dirPath);
                                // The return leaves onMethodCall directly, since nothing after the
                                // switch needs to run.
                                return;
                            }
                            if (FileUtils.delete(file)) {
                                result.success(null);
                            } else {
                                result.error("403", "dir delete failure " + dirPath, null);
                                L.e(TAG,  "dir delete failure " + dirPath);
                            }
                        } else {
                            result.error("403", "dirPath is a file " + dirPath, null);
                            L.e(TAG,  "dirPath is a file " + dirPath);
                        }
                    } else {
                        result.success(null);
                    }
                }
                break;
                case "unlink": {
                    String filePath = jsonArgs.getString("filePath");
                    File file = resolveFile(filePath);
                    // Unlike rmdirSync, a missing target is an error here. Only regular files are
                    // deleted; a directory gets "operation not permitted".
                    if (file.exists()) {
                        if (file.isFile()) {
                            if (file.delete()) {
                                result.success(null);
                            } else {
                                result.error("222", "fail permission denied, open " + filePath, null);
                            }
                        } else {
                            result.error("222", "fail operation not permitted, unlink " + filePath, null);
                        }
                    } else {
                        result.error("222", "fail no such file or directory " + filePath, null);
                    }
                }
                break;
                case "copyFile": {
                    String srcPath = jsonArgs.getString("srcPath");
                    String destPath = jsonArgs.getString("destPath");
                    File srcFile = resolveFile(srcPath);
                    File destFile = resolveFile(destPath);
                    // The destination's parent is created first, so the existence check below
                    // fails for it only if that creation failed. The source is never created.
                    FileUtils.createOrExistsDir(destFile.getParentFile());
                    if (!srcFile.exists() || !destFile.getParentFile().exists()) {
                        if (!srcFile.exists()) {
                            L.e(TAG,  "文件不存在 " + srcPath);
                        }
                        if (!destFile.getParentFile().exists()) {
                            L.e(TAG,  "文件不存在 " + destPath);
                        }
                        result.error("111", "fail no such file or directory, copyFile " + srcPath + " -> " + destPath, null);
                        break;
                    }
                    try {
                        // FileUtils.copy returning false and throwing are both reported as "111",
                        // with different messages.
                        if (FileUtils.copy(srcFile, destFile)) {
                            result.success(null);
                        } else {
                            result.error("111", "复制文件失败 srcFile=" + srcPath + ", destFile=" + destPath, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        result.error("111", e.getMessage(), null);
                    }
                }
                break;
                case "writeFile":
                case "writeFileSync": {//同步方法也是异步实现
                    String filePath = jsonArgs.getString("filePath");
                    String encoding = jsonArgs.getString("encoding");
                    String data = jsonArgs.getString("data");
                    File file = resolveFile(filePath);
                    FileOutputStream fout = null;
                    // Unlike copyFile, this does not create the parent directory; callers must
                    // make it first, for example with mkdirSync.
                    if (file.getParentFile().exists()) {
                        try {
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            // append false truncates an existing file, so the data replaces its
                            // contents rather than extending them.
                            fout = new FileOutputStream(file, false);
                            // data is encoded with the named charset. An unknown name throws and
                            // is reported as "111".
                            fout.write(data.getBytes(Charset.forName(encoding)));
                            fout.flush();
                            result.success(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            result.error("111", e.getMessage(), null);
                        } finally {
                            if (fout != null) {
                                try {
                                    fout.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        result.error("111", "fail no such file or directory, open " + filePath, null);
                    }
                }
                break;
                case "unzip": {
                    String zipFilePath = jsonArgs.getString("zipFilePath");
                    String targetPath = jsonArgs.getString("targetPath");
                    try {
                        // resolveFile is called inside this try, so a path outside the game folder
                        // is reported as "500" here rather than PARAM. extractAll writes every
                        // entry below the resolved target.
                        ZipFile zipFile = new ZipFile(resolveFile(zipFilePath));
                        zipFile.extractAll(resolveFile(targetPath).getAbsolutePath());
                        result.success(null);
                    } catch (Exception e) {
                        result.error("500", e.getMessage(), null);
                        L.e(TAG,  "解压失败 : " + e.getMessage());
                    }
                }
                break;
                case "access":
                case "accessSync": {
                    String filePath = jsonArgs.getString("filePath");
                    File file = resolveFile(filePath);
                    // This tests existence only, for files and directories alike: it returns "1"
                    // when the path is present and a null success when absent, and never an error
                    // for a missing path.
                    if (file.exists()) {
                        result.success("1");
                    } else {
                        result.success(null);
                    }
                }
                break;
                default:
                    result.notImplemented();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result.error("PARAM", e.getMessage(), null);
        } catch (IOException e) {
            e.printStackTrace();
            result.error("PARAM", e.getMessage(), null);
        }
    }

    /**
     * Joins path to the game folder, compares canonical forms, and throws IOException when the
     * target is neither the folder itself nor below it. With gameFloder "/g", "a/../b" resolves to
     * "/g/b" and passes, while "../etc" resolves to "/etc" and throws. The separator suffix stops
     * "/g2" from matching "/g". The returned File is the joined path, not the canonical one.
     */
    private File resolveFile(String path) throws IOException {
        String basePath = new File(gameFloder, "").getCanonicalPath();
        File file = new File(gameFloder, path);
        String target = file.getCanonicalPath();
        if (!target.equals(basePath) && !target.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
            throw new IOException("path outside game folder: " + path);
        }
        return file;
    }

    private String getValue(String args, String key) {
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(args);
            value = jsonObject.optString(key);
        } catch (JSONException e) {
            L.e("onMethodCall: FileManagerService解析参数失败:" + e.getMessage());
        }
        return value;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getVersion() {
        return Constant.FILE_MANAGER_SERVICE_VERSION_CODE;
    }


}
