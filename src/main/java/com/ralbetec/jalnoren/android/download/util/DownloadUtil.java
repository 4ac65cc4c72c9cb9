/*
 * Builds the local paths where downloads are stored, maps a service-type string to a number, and
 * decides whether a download's language fits the device language. Each path method starts from the
 * given directory, or from the module's base file directory when that is empty. It adds a
 * separator if needed, then appends a name. Video and audio names are MD5 hashes of the title,
 * with a language suffix added first.
 */
package com.ralbetec.jalnoren.android.download.util;

import android.net.Uri;
import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.ObjectUtils;
import com.ralbetec.android.util.SDCardUtils;
import com.ralbetec.jalnoren.android.download.DownloadAlbumBean;
import com.ralbetec.jalnoren.android.download.DownloadConfig;
import com.ralbetec.jalnoren.android.download.DownloadInfo;

import java.io.File;

/**
 * 下载通用类
 */

public class DownloadUtil {

    /*服务类型 native表示直接下载 mg表示使用芒果下载*/
    public static final String DOWNLOAD_TYPE_NATIVE = "native";
    public static final String DOWNLOAD_TYPE_MG = "mg";
    public static final String DOWNLOAD_TYPE_YOUKU = "youku";

    /**
     * 获得下载服务类型
     *
     * @param type String
     * @return 0表示未知 1表示直接下载 2表示使用芒果下载 3表示youku
     */
    public static int getServiceType(String type) {
        // Null and empty both give 0, as does any string that is not one of the three constants;
        // the comparison is case-sensitive, so "MG" gives 0.
        if (TextUtils.isEmpty(type)) {
            return 0;
        } else if (type.equals(DOWNLOAD_TYPE_NATIVE)) {
            return 1;
        } else if (type.equals(DOWNLOAD_TYPE_MG)) {
            return 2;
        } else if (type.equals(DOWNLOAD_TYPE_YOUKU)) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * 获取视频存放路径
     *
     * @param fileUrl  文件地址
     * @param fileName 文件名称
     */
    public static final String getVideoDownLoadPath(String fileUrl, String fileName, int serviceType, String language) {
        if (TextUtils.isEmpty(fileUrl))
            fileUrl = SDCardUtils.getBaseFilePath(BBModuleManager.getContext());

        StringBuffer buffer = new StringBuffer(fileUrl);
        // A separator is added only when the directory does not already end with a slash, so
        // "/sdcard/dl" and "/sdcard/dl/" give the same prefix.
        if (!fileUrl.endsWith("/"))
            buffer.append(File.separator);

        // 如果是非中文的版本则文件名后面增加语言标识
        if (!TextUtils.isEmpty(language) && !"zh".equals(language)) {
            // For example "abc" with "en" becomes "abc-en" before hashing, so each language
            // version gets its own file.
            fileName = fileName + "-" + language;
        }

        // 将文件名进行md5编码存放
        buffer.append(Md5Util.computeMD5(fileName));
        // Service type 2 is what getServiceType gives for "mg"; every other type, 0 included, gets
        // .mp4.
        if (serviceType == 2) {
            // MG使用的是MOV格式
            buffer.append(".mov");
        } else {
            buffer.append(".mp4");
        }
        return buffer.toString();
    }

    /**
     * 获取视频存放路径
     *
     * @param fileUrl  文件地址
     * @param fileName 文件名称
     */
    public static String getHlsVideoDownLoadPath(String fileUrl, String fileName, int serviceType) {
        // Returns only the directory with a trailing separator; fileName and serviceType are not
        // used.
        if (fileUrl == null || fileUrl.isEmpty())
            fileUrl = SDCardUtils.getBaseFilePath(BBModuleManager.getContext());

        StringBuffer buffer = new StringBuffer();
        buffer.append(fileUrl);
        if (!fileUrl.endsWith("/"))
            buffer.append(File.separator);

        return buffer.toString();
    }

    /**
     * 获取安装包存放路径
     *
     * @param fileUrl  文件地址
     * @param fileName 文件名称
     */
    public static final String getApkDownLoadPath(String fileUrl, String fileName) {
        if (TextUtils.isEmpty(fileUrl))
            fileUrl = SDCardUtils.getBaseFilePath(BBModuleManager.getContext());

        StringBuffer buffer = new StringBuffer(fileUrl);
        if (!fileUrl.endsWith("/"))
            buffer.append(File.separator);

        // Unlike video and audio, the name is used as given, without hashing or a language suffix.
        return buffer.append(fileName).append(".apk").toString();
    }

    /**
     * 获取游戏存放路径
     *
     * @param fileUrl  文件地址
     * @param fileName 文件名称
     */
    public static final String getGameDownLoadPath(String fileUrl, String fileName) {
        if (TextUtils.isEmpty(fileUrl))
            fileUrl = SDCardUtils.getBaseFilePath(BBModuleManager.getContext());

        StringBuffer buffer = new StringBuffer(fileUrl);
        if (!fileUrl.endsWith("/"))
            buffer.append(File.separator);

        return buffer.append(fileName).append(".zip").toString();
    }


    /**
     * 获取音频存放路径
     *
     * @param fileUrl  文件地址
     * @param fileName 文件名称
     */
    public static final String getAudioDownLoadPath(String fileUrl, String fileName, String url, String language) {
        if (TextUtils.isEmpty(fileUrl))
            fileUrl = SDCardUtils.getBaseFilePath(BBModuleManager.getContext());

        StringBuffer buffer = new StringBuffer(fileUrl);
        if (!fileUrl.endsWith("/"))
            buffer.append(File.separator);

        // 如果是非中文的版本则文件名后面增加语言标识
        if (!TextUtils.isEmpty(language) && !"zh".equals(language)) {
            fileName = fileName + "-" + language;
        }

        // 将文件名进行md5编码存放
        buffer.append(Md5Util.computeMD5(fileName));
        // The extension comes from the last path segment of the source url, from its last dot on:
        // ".../song.m4a?x=1" gives ".m4a", since the query is not part of the path. A segment with
        // no dot, or no segment at all, falls back to .mp3.
        Uri uri = Uri.parse(url);
        String lastSegment = uri.getLastPathSegment();
        if (null != lastSegment && lastSegment.lastIndexOf(".") > -1){
            String extension = lastSegment.substring(lastSegment.lastIndexOf("."));
            buffer.append(extension);
        }else{
            // 默认mp3
            buffer.append(".mp3");
        }
        return buffer.toString();
    }

    /**
     * Both overloads pass the item's own language and type to the three-argument check.
     */
    public static boolean isMatchingLanguage(DownloadInfo gameInfo, String language) {
        return isMatchingLanguage(gameInfo.getLanguage(), language, gameInfo.getType());
    }

    public static boolean isMatchingLanguage(DownloadAlbumBean albumBean, String language) {
        return isMatchingLanguage(albumBean.getLanguage(), language, albumBean.getAlbumType());
    }

    /**
     * 判断资源语言是否相符，非视频资源在未开启多语言时一律视为相符
     * @param assetLang  资源语言
     * @param language  设备语言
     * @return  语言是否相符
     */
    public static boolean isMatchingLanguage(String assetLang, String language, DownloadInfo.Type type) {
        // Non-video downloads count as matching whenever the multi-language switch in
        // DownloadConfig is off, whatever their language.
        if (type != DownloadInfo.Type.VIDEO && !DownloadConfig.getDefault().isAudioGameAPKMultiLanguage()) {
            return true;
        }
        // An empty language on one side matches "zh" on the other: asset "" with device "zh" is
        // true, but asset "en" with device "" is false.
        return ObjectUtils.equals(assetLang, language)
                || (TextUtils.isEmpty(assetLang) && "zh".equals(language))
                || (TextUtils.isEmpty(language) && "zh".equals(assetLang));
    }

}
