/*
 * Declares the video download controller: adding tasks from several argument sets, pausing,
 * resuming and removing one task or all of them, and looking a task up. The implementation
 * receives its DownloadServicePresenter through setServicePresenter and reports readiness through
 * isInitSuccess. Many methods share names and signatures with IBBDownload's video methods.
 */
package com.ralbetec.jalnoren.android.download.ifs;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ralbetec.jalnoren.android.download.DownloadAlbumBean;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.service.DownloadServicePresenter;
import com.ralbetec.jalnoren.android.download.state.DownloadState;

import org.xutils.ex.DbException;

/**
 * Because it extends ARouter's IProvider, an implementation can be fetched by route.
 * IBBDownload.getDownloadService(int) returns this type for a given download type.
 */
public interface IDownloadVideoListener extends IProvider {
    /**
     * 是否初始化成功
     */
    boolean isInitSuccess();

    /**
     * No other method here passes a DownloadServicePresenter in, so this is the only way the
     * implementation receives one.
     */
    void setServicePresenter(DownloadServicePresenter servicePresenter);

    /**
     * 恢复所有的视频下载
     */
    void resumeAllVideoDownload();

    /**
     * IBBDownload documents its method of the same name as resuming only tasks in the
     * pause_interrupt state, unlike resumeAllVideoDownload, which resumes all video downloads.
     */
    void resumeAllVideoInterrupt();

    /**
     * IBBDownload's parseVideoDownloadTask names its two strings albumId and swfVersion, while
     * this one names them guoNationSWFID and videoID. Callers forwarding between the two must keep
     * the argument order the same.
     */
    void parseVideoDownloadTask(String guoNationSWFID, String videoID);

    /**
     * 暂停所有的视频下载
     */
    void stopAllVideoDownload();

    /**
     * 暂停所有的视频下载,仅包含非pause的状态
     */
    void stopAllVideoInterrupt();

    /**
     * 暂停所有的，附带进入房子app暂停所有游戏下载
     */
    void stopAllDownload();

    /**
     * 暂停所有的状态，只包含非pause任务
     */
    void stopAllInterrupt();

    /**
     * 移除所有的视频下载任务
     */
    void removeAllVideoDownload();

    /**
     * 移除一个下载任务包括文件
     *
     * @param downloadInfo
     */
    void removeDownload(DownloadInfo downloadInfo);

    /**
     * deleteFile decides whether the downloaded file is removed along with the task. The
     * one-argument overload above offers no such choice.
     */
    void removeDownload(DownloadInfo downloadInfo, boolean deleteFile);

    /**
     * 下载一个
     *
     * @param downloadInfo
     */
    void resumeDownload(DownloadInfo downloadInfo);

    /**
     * 暂停一个
     *
     * @param downloadInfo
     */
    void stopDownload(DownloadInfo downloadInfo) throws DbException;

    /**
     * IBBDownload describes this as a pause caused by a network interruption, as opposed to
     * stopDownload. Both pause methods declare DbException.
     */
    void stopDownloadInterrupt(DownloadInfo downloadInfo) throws DbException;

    /**
     * 将添加任务抽离增强其功能
     *
     * @param downloadInfo
     * @throws DbException
     */
    void addVideoDownloadTask(DownloadInfo downloadInfo) throws DbException;

    /**
     * 更新视频下载任务
     *
     * @param downloadInfo
     */
    void updateVideoDownloadInfo(DownloadInfo downloadInfo);

    /**
     * Unlike addVideoDownloadTask, this takes the starting DownloadState, resume position,
     * progress and file path from the caller and can fail with DbException. Here the URL parameter
     * is named video_url_old.
     */
    void addVideoDownloadFromAction(DownloadAlbumBean downloadAlbumBean, String album_id, String album_name,
                                    String album_icon, String album_describe, String video_id, int video_type,
                                    String video_name, String video_url_old, long video_duration, int video_size, int video_url_quality,
                                    DownloadState state, int currentPosition, String filePath, int downloadProgress,
                                    String sourceId) throws DbException;

    /**
     * Same arguments as the previous overload, plus an md5 string as the last one.
     */
    void addVideoDownloadFromAction(DownloadAlbumBean downloadAlbumBean, String album_id, String album_name,
                                    String album_icon, String album_describe, String video_id, int video_type,
                                    String video_name, String video_url_old, long video_duration, int video_size,
                                    int video_url_quality,
                                    DownloadState state, int currentPosition, String filePath, int downloadProgress,
                                    String sourceId, String md5) throws DbException;

    /**
     * 添加芒果视频下载
     */
    void addVideoDownloadFromMangoAction(DownloadAlbumBean downloadAlbumBean, String album_id, String album_name,
                                         String album_icon, String album_describe, String video_id,
                                         String video_name, int video_type, String video_url, long video_duration,
                                         int video_size, DownloadState state, int currentPosition,
                                         int downloadProgress, String video_path, String sourceId) throws DbException;

    /**
     * 添加优酷视频下载
     */
    void addVideoDownloadFromYoukuAction(DownloadAlbumBean downloadAlbumBean, String album_id, String album_name,
                                         String album_icon, String album_describe, String video_id, int video_type,
                                         String video_name, String video_url, long video_duration, int video_size,
                                         DownloadState state, int currentPosition,
                                         String video_path, String sourceId) throws DbException;


    /**
     * 视频下载问题，第一时间直接置为错误状态
     *
     * @param downloadInfo
     */
    void errorAllDownload(final DownloadInfo downloadInfo);



    /**
     * 添加视频下载任务
     *
     * @param downloadAlbumBean 专辑信息
     * @param album_id          专辑Id
     * @param album_name        专辑名字
     * @param album_icon        专辑封面
     * @param album_describe    专辑简介
     * @param video_id          视频Id
     * @param video_type        视频类型：游戏，电影，乐谱等
     * @param video_name        视频名称
     * @param video_size        视频文件大小(MB)
     * @param video_url_quality 下载清晰度
     * @param currentPosition   下载断点
     */
    boolean addVideoDownloadTask(DownloadAlbumBean downloadAlbumBean, String album_id, String album_name,
                                 String album_icon, String album_describe, String video_id,
                                 int video_type, String video_name, int video_size, int video_url_quality,
                                 int currentPosition, String video_path, String sourceId);

    boolean checkFile(DownloadInfo downloadInfo);

    /**
     * 根据swf+视频id获取当前下载信息
     *
     * @param albumId
     * @param videoId 视频id,mVideoId
     * @return
     */
    DownloadInfo getDownloadInfoByYoukuId(String albumId, String videoId);


    /**
     * IBBDownload and IDownloadCommonService declare the same teardown method.
     */
    void onDestroy();

}
