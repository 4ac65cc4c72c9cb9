package com.ralbetec.jalnoren.android.download.ifs;

import com.ralbetec.jalnoren.android.download.DownloadAlbumBean;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.bean.GameBean;
import com.ralbetec.jalnoren.android.download.state.DownloadState;

import org.xutils.ex.DbException;

/**
 * <p>描述：用于视频，音频，游戏，软件等下载</p>
 */
public interface IDownloadCommonService {

    /**
     * 下载命令发送入口
     *
     * @param command
     */
    void parseApkDownloadTask(String command);

    /**
     * 添加ROM下载任务
     *
     * @param packageName App包名
     * @param downLoadUrl ROM下载地址
     * @param appName     App名字
     * @param appIcon     APP图标
     * @param tmpFilePath 临时文件路径
     * @param md5         md5
     */
    boolean addApkDownloadTask(String packageName, String downLoadUrl,
                                      String appName, String appIcon, String tmpFilePath, String md5);


    /**
     * 音频
     * 添加音频下载任务
     *
     * @param downloadAlbumBean 专辑信息
     * @param album_id          专辑Id
     * @param album_name        专辑名字
     * @param album_icon        专辑封面
     * @param downloadType      下载类型
     * @param audio_id          音频Id
     * @param audio_name        音频名称
     * @param audio_size        音频文件大小(MB)
     * @param audio_url         音频播放地址
     * @param audio_path        音频存储路径
     * @param sign              音频签名验证字段
     * @param audio_duration    音频时长
     * @param channel           中间页的渠道号，没有为""
     * @param playPageChannel   播放页的渠道号，没有为""
     */
    boolean addAudioDownloadTask(DownloadAlbumBean downloadAlbumBean, String album_id, String album_name, String
            album_icon, int downloadType,String audio_id, String audio_name, int audio_size, String audio_url,
                                         String  audio_path, String sign, String album_cid, long audio_duration, String channel, String playPageChannel);

    /**
     * IBBDownload declares this with the same parameter list. Change both together, since callers
     * may reach it through either interface.
     */
    void addAudioDownloadFromAction(int downloadType, String album_id, String album_name,
                                    String album_icon, String album_describe, String album_cid,
                                    String sign, String audio_id, int audio_type,
                                    String audio_name, String audio_url, int audio_size, String audio_path,
                                    long audio_duration,
                                    String channel, String playPageChannel, long currentPosition,
                                    int downloadProgress, DownloadState state, int audio_index, String fileName)
            throws DbException;

    /**
     * 解析音频任务
     *
     * @param audio_id
     * @param command
     */
    void parseAudioDownloadTask(String audio_id, String command);

    /**
     * 解析音频任务， 但只接收暂停和开始的任务
     *
     * @param audio_id
     * @param command
     */
    void parseAudioTaskInterrupt(String audio_id, String command);



    /**
     * 下载一个
     *
     * @param downloadInfo
     */
    void resumeDownload(DownloadInfo downloadInfo);

    /**
     * 恢复所有的APK下载
     */
    void resumeAllApkDownload();

    /**
     * 主要用在进入房子的APP时候会停止游戏下载,离开的时候继续
     */
    void resumeAllGameDownload();

    /**
     * 恢复所有正在下载中的音频下载
     */
    void resumeAllAudioDownload();

    /**
     * 恢复全部暂停中的音频下载
     */
    void resumeAllAudioInterrupt();



    /**
     * 恢复尝试下载失败的ROM
     */
    void resumeApkFailedDownload();

    /**
     * 恢复所有下载失败的游戏
     */
    void resumeGameFailedDownload();



    /**
     * 删除所有的下载任务
     * 将下载任务置为暂停状态
     *
     * @param info
     */
    void errorAllDownload(final DownloadInfo info);


    //以下为下载控制相关
    //===============================================================================================================
    //===============================================================================================================

    /**
     * 暂停一个
     *
     * @param downloadInfo
     */
    void stopDownload(DownloadInfo downloadInfo) throws DbException;

    /**
     * 因为网络中断类型的暂停
     *
     * @param downloadInfo
     */
    void stopDownloadInterrupt(DownloadInfo downloadInfo) throws DbException;

    /**
     * 暂停所有的APK下载
     */
    void stopAllApkDownload();

    /**
     * 主要用在进入房子的APP时候会停止游戏下载,离开的时候继续
     */
    void stopAllGameDownload();

    /**
     * 只暂停正在下载中的音频下载
     */
    void stopAllAudioDownload();

    /**
     * 只暂停全部暂停中的音频下载
     */
    void stopAllAudioInterrupt();

    /**
     * 暂停所有的，附带进入房子app暂停所有游戏下载
     */
    void stopAllDownload();

    /**
     * 暂停所有的状态，只包含非pause任务
     */
    void stopAllInterrupt();





    /**
     * 移除所有的apk下载任务
     */
    void removeAllApkDownload();

    /**
     * 移除所有的游戏下载任务
     */
    void removeAllGameDownload();

    /**
     * 移除所有的音频下载任务
     */
    void removeAllAudioDownload();
    /**
     * 移除所有的视频,音频,游戏下载任务
     */
    void removeAllDownload();

    /**
     * 移除一个下载任务包括文件
     * 有些视频找不到file文件，原因还没确定，不过删除时只删除数据库
     *
     * @param downloadInfo
     */
    void removeDownload(DownloadInfo downloadInfo);

    /**
     * @param downloadInfo
     * @param deleteFile   是否连同文件一起删除
     */
    void removeDownload(DownloadInfo downloadInfo, boolean deleteFile);


    /**
     * 添加游戏下载任务
     *
     * @param gameBean 游戏bean对象
     * @return 添加的游戏下载任务
     */
    boolean addGameDownloadTask(GameBean gameBean);

    /**
     * Keyed by game id, like IBBDownload.isGameDownloading.
     */
    boolean isGameDownloading(String gameId);

    boolean isGameDownloadComplete(String gameId);

    /**
     * Keyed by package name, the same value passed as packageName to addApkDownloadTask.
     */
    boolean isApkDownloading(String apkPackageName);

    boolean isApkDownloadComplete(String apkPackageName);



    /**
     * 解析游戏任务
     *
     * @param command
     */
    void parseGameDownloadTask(String command);


    /**
     * 将添加任务抽离增强其功能
     *
     * @param downloadInfo
     * @throws DbException
     */
    void addDownloadTask(DownloadInfo downloadInfo) throws DbException;

    /**
     * 获取下载中的游戏数量
     *
     * @return
     */
    int getGameDownloadingCount();


    /**
     * 获取下载中的ROM数量
     *
     * @return
     */
    int getApkDownloadingCount();

    /**
     * IBBDownload documents this as removing old game download tasks. This service has no video
     * counterpart.
     */
    void removeOldGameDownload();



    /**
     * Lifecycle hook, shared with IBBDownload and IDownloadVideoListener.
     */
    void onDestroy();
}
