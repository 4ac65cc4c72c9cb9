package com.ralbetec.jalnoren.android.download.ifs;

import com.ralbetec.jalnoren.android.download.DownloadAlbumBean;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.bean.GameBean;
import com.ralbetec.jalnoren.android.download.state.DownloadState;
import com.ralbetec.jalnoren.okhttpdownload.OkHttpDownloadListener;

import java.util.List;

import org.xutils.ex.DbException;

/**
 * <p>描述：下载模块对外暴露的接口</p>
 */
public interface IBBDownload {
    /**
     * Takes no argument, so unlike the updateDownloadAlbumBean overloads it cannot be aimed at a
     * single album.
     */
    void updateOldDownloadAlbumBean();


    /**
     * Video and audio encryption have separate switches, so one type can be turned on without the
     * other.
     */
    void setCanVideoEncrypt(boolean encrypt);

    void setCanAudioEncrypt(boolean encrypt);

    /**
     * 只修改，专辑的状态。数据库的获取和修改，全部在本地开始，
     * DownloadAlbumBean的状态更新后，视频那边会收到通知，这时候状态更新为开始，然后下载数据库里的数据任务
     * 音频则是收不到下载状态类的通知的，所以需要下载的时候，需要先添加到队列中
     */
    void updateDownloadAlbumBean(DownloadInfo downloadInfo);

    /**
     * 更新专辑数据库(修改下载状态)
     *
     * @param downloadAlbumBean
     */
    void updateDownloadAlbumBean(DownloadAlbumBean downloadAlbumBean);

    /**
     * 删除专辑
     *
     * @param downloadAlbumBean
     * @param downloadType      DownloadType
     */
    void deleteDownloadAlbumBean(DownloadAlbumBean downloadAlbumBean, int downloadType);

    /**
     * @param downloadAlbumBean
     * @param downloadType
     * @param deleteFile        是否删除已下载的文件
     */
    void deleteDownloadAlbumBean(DownloadAlbumBean downloadAlbumBean, int downloadType, boolean deleteFile);

    /**
     * 专辑变成免费---开始下载
     *
     * @param downloadType
     * @param albumId      专辑Id
     */
    void updateDownloadAlbumBeanByFree(int downloadType, String albumId);

    /**
     * 专辑开通VIP----开始下载
     *
     * @param downloadType
     * @param albumId
     */
    void updateDownloadAlbumBeanByVipFree(int downloadType, String albumId);

    /**
     * 不得已，为了区分视频和音频插入了downloadType，之前就没加downloadType，删除要找到数据库位置靠sql删除了
     * 因为都是通过albumId删除一个专辑
     * 但是一些极端情况downloadType为0时，就要用这个方法去删除了
     *
     * @param albumId      专辑Id
     * @param downloadType DownloadType
     */
    void deleteDownloadAlbumBean(String albumId, String downloadType);

    //===============================================================================================================
    //===============================================================================================================
    //====================================以下为视频、游戏、音频通用====================================================
    //===============================================================================================================
    //===============================================================================================================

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
    boolean addVideoDownloadTask(DownloadAlbumBean downloadAlbumBean, String album_id, String album_name, String album_icon, String album_describe,
                              String video_id, int video_type, String video_name, int video_size,
                              int video_url_quality,
                              int currentPosition, int downloadProgress, String videoPath, String sourceId);

    /**
     * 添加视频下载任务(请求data_delta中使用)
     *
     * @param album_id   专辑Id
     * @param album_name 专辑名字
     * @param video_id   视频Id
     * @param video_name 视频名称
     * @param video_url  视频Url
     */
    boolean addVideoDownloadTask(String album_id, String album_name, String album_icon, String video_id, String video_name, int video_type, String video_url, int videoQuality, String sourceId);

    /**
     * Unlike addVideoDownloadTask, the caller passes the starting DownloadState and the url, and
     * failure shows up only as DbException, not as a boolean. The unit of video_size is not stated
     * here: addVideoDownloadTask documents MB while addVideoDownloadFromMangoAction documents
     * bytes, so check which one the caller's value uses.
     */
    void addVideoDownloadFromAction(DownloadAlbumBean downloadAlbumBean, String album_id, String album_name,
                                    String album_icon, String album_describe, String video_id, int video_type,
                                    String video_name, String video_url, long video_duration, int video_size, int video_url_quality,
                                    DownloadState state, int currentPosition, String video_path, int downloadProgress, String sourceId) throws DbException;

    /**
     * Same as the overload above plus a trailing md5. The shorter form takes no md5, so use this
     * one when a checksum is available.
     */
    void addVideoDownloadFromAction(DownloadAlbumBean downloadAlbumBean, String album_id, String album_name,
                                    String album_icon, String album_describe, String video_id, int video_type,
                                    String video_name, String video_url, long video_duration, int video_size, int video_url_quality,
                                    DownloadState state, int currentPosition, String video_path, int downloadProgress, String sourceId, String md5) throws DbException;

    /**
     * 芒果初始化
     */
    void initMango();

    /**
     * 优酷初始化
     */
    void initYouKu();

    /**
     * 添加芒果视频下载
     *
     * @param downloadAlbumBean downloadAlbumBean
     * @param album_id          album_id
     * @param video_id          video_id 对应 父级media_id
     * @param video_name        video_name
     * @param video_type        video_type
     * @param video_url         视频地址;
     * @param video_duration    video_duration;视频时长(毫秒)
     * @param video_size        video_size;视频大小 Bytes为单位,1024Bytes=1KB
     * @param video_path        视频本地绝对路径+文件名
     */
    void addVideoDownloadFromMangoAction(DownloadAlbumBean downloadAlbumBean, String album_id, String album_name,
                                         String album_icon, String album_describe, String video_id,
                                         String video_name, int video_type, String video_url, long video_duration,
                                         int video_size, DownloadState state, int currentPosition,
                                         int downloadProgress, String video_path, String sourceId) throws DbException;

    /**
     * Youku variant. Positional order differs from the Mango method: video_type comes before
     * video_name, and there is no downloadProgress parameter.
     */
    void addVideoDownloadFromYoukuAction(DownloadAlbumBean downloadAlbumBean, String album_id, String album_name,
                                         String album_icon, String album_describe, String video_id, int video_type,
                                         String video_name, String video_url, long video_duration, int video_size,
                                         DownloadState state, int currentPosition,
                                         String video_path, String sourceId) throws DbException;

    /**
     * 解析视频下载添加任务
     *
     * @param albumId    album_id
     * @param swfVersion swf版本号
     */
    void parseVideoDownloadTask(String albumId, String swfVersion);


    /**
     * 中断任务(下载失败)
     *
     * @param albumId    album_id
     * @param swfVersion swf版本号
     */
    void parseVideoTaskInterrupt(String albumId, String swfVersion);

    /**
     * Takes the albumId and swfVersion pair used by parseVideoDownloadTask and
     * parseVideoTaskInterrupt, and returns a single DownloadInfo, not a list.
     */
    DownloadInfo getDownloadInfoByMGVideoId(String albumId, String swfVersion);

    /**
     * Argument order is mVideoId, then videoId. Both are Strings, so swapping them still compiles.
     */
    DownloadInfo getDownloadInfoByYoukuId(String mVideoId, String videoId);

    /**
     * 将视频、音频、游戏下载信息全部保存到数据库
     *
     * @throws DbException
     */
    void saveAllDownloadInfoList() throws DbException;


    /**
     * 将视频下载信息全部保存到数据库
     *
     * @throws DbException
     */
    void saveVideoDownloadInfoList() throws DbException;

    /**
     * 游戏下载信息保存到数据库
     *
     * @throws DbException
     */
    void saveGameDownloadInfoList() throws DbException;

    /**
     * ROM下载信息保存到数据库
     *
     * @throws DbException
     */
    void saveApkDownloadInfoList() throws DbException;

    /**
     * 音频下载信息保存到数据库
     *
     * @throws DbException
     */
    void saveAudioDownloadInfoList() throws DbException;

    /**
     * 获取视频、音频、游戏所有下载信息对象
     *
     * @return
     */
    List<DownloadInfo> getDownloadInfoList();

    /**
     * 获取根据DownLoadType到已下载的所有对象
     *
     * @return
     */
    List<DownloadInfo> getDownloadInfoListByType(DownloadInfo.Type type);

    /**
     * @param type
     * @param albumId
     * @return
     * @see #getVideoDownloadInfoListByAlbumId(int, String)
     * @see #getAudioDownloadInfoListByAlbumId(int, String)
     */
    List<DownloadInfo> getDownloadInfoList(DownloadInfo.Type type, String albumId);

    /**
     * 获取专辑下所有音频对象
     * 剔除掉未下载成功的对象
     *
     * @return
     */
    List<DownloadInfo> getAudioDownloadInfoListByAlbumId(int downloadType, String albumId);

    /**
     * 获取专辑下所有视频对象
     * 剔除掉未下载成功的对象
     *
     * @return
     */
    List<DownloadInfo> getVideoDownloadInfoListByAlbumId(int downloadType, String albumId);

    /**
     * 获取所有已经完成下载的信息
     * 游戏和ROM中途不会弹出通知栏，所以只需分类为成功状态，那不管是后台刷新，重启游戏都显示出来
     * @return
     */
    List<DownloadInfo> getHasDownloadInfoList();

    /**
     * 获取已下载专辑视频对象
     *
     * @return
     */
    List<DownloadAlbumBean> getVideoDownloadAlbumBeanList();

    /**
     * 获取已下载专辑音频对象
     *
     * @return
     */
    List<DownloadAlbumBean> getAudioDownloadAlbumBeanList();

    /**
     * 根据专辑id获取已下载专辑音频对象
     *
     * @return
     */
    DownloadAlbumBean getAudioDownloadAlbumBean(int downloadType, String albumId);

    /**
     * 根据专辑id获取已下载专辑视频对象
     *
     * @return
     */
    DownloadAlbumBean getVideoDownloadAlbumBean(int downloadType, String albumId);

    /**
     * Counts every game entry. getGameDownloadingCount counts only those in progress.
     */
    int getGameDownloadInfoListCount();

    /**
     * Counts every ROM entry. getApkDownloadingCount counts only those in progress.
     */
    int getApkDownloadInfoListCount();

    /**
     * Listeners hear about size changes in any type's list. Remove each one with
     * removeDownloadCountChangeListener when its owner goes away.
     */
    void addDownloadCountChangeListener(DownloadCountChangeListener listener);

    void removeDownloadCountChangeListener(DownloadCountChangeListener listener);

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
     * 获取优酷下载的数量
     * @return
     */
    int getYoukuDownloaingTaskNumber();

    /**
     * 获取开始的任务数量
     * @return
     */
    int getVideoStartedTaskNum();

    /**
     * 下载列表数量变化监听
     */
    interface DownloadCountChangeListener {
        /**
         * The argument names the type whose list size changed, so a listener can refresh just that
         * category and ignore the rest.
         */
        void downloadCountChange(DownloadInfo.Type downloadType);
    }

    /**
     * 删除所有的下载任务
     * 将下载任务置为暂停状态
     *
     * @param info
     */
    void errorAllDownload(final DownloadInfo info);
    /**
     * 判断视频文件是否被删除
     */
    boolean isFileDisappearOnFinishedState(DownloadInfo info);

    /**
     * 根据albumId获取当前下载任务,目前只有视频用到
     *
     * @param mVideoId
     * @return
     */
    DownloadInfo getDownloadInfoBySourceId(String albumId, String mVideoId);

    /**
     * 根据swf+音频id获取当前下载信息
     *
     * @param audioId 音频id,sourceId
     * @return
     */
    DownloadInfo getDownloadInfoByAudioId(String albumId, String audioId);

    /**
     * 根据游戏id获取当前下载信息
     *
     * @param gameId
     * @return
     */
    DownloadInfo getDownloadInfoByGameId(String gameId);

    /**
     * 根据包名获取当前下载信息
     *
     * @param apkPackageName
     * @return
     */
    DownloadInfo getDownloadInfoByPackageName(String apkPackageName);

    //以下为下载控制相关
    //===============================================================================================================
    //===============================================================================================================

    /**
     * 下载命令发送入口
     *
     * @param command
     */
    void parseApkDownloadTask(String command);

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
     * 解析游戏任务
     *
     * @param command
     */
    void parseGameDownloadTask(String command);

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
     * 恢复所有的视频下载
     */
    void resumeAllVideoDownload();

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
     * 恢复所有视频下载,仅包含pause_interrupt的状态
     */
    void resumeAllVideoInterrupt();

    /**
     * 恢复所有视频下载,仅包含pause_interrupt的状态
     */
    void resumeAllVideoInterruptSync();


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
     * 暂停所有的视频下载
     */
    void stopAllVideoDownload();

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
     * 暂停所有的视频下载,仅包含非pause的状态
     */
    void stopAllVideoInterrupt();

    /**
     * 暂停所有的状态，只包含非pause任务
     */
    void stopAllInterrupt();


    /**
     * 移除所有的apk下载任务
     */
    void removeAllApkDownload();

    /**
     * 移除所有的视频下载任务
     */
    void removeAllVideoDownload();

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
     * 移除旧的游戏下载任务
     */
    void removeOldGameDownload();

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
     * 直接note注解，修改name的命名
     *
     * @param note     mNote4File中存的是已经下载完成的文件列表
     */
    void saveDownloadInfo(DownloadInfo info, String note);

    /**
     * 保存下载信息到数据库中
     *
     * @param info
     * @return
     */
    void saveDownloadInfo(DownloadInfo info);

    /**
     * Takes the same argument as saveDownloadInfo(DownloadInfo), and only the name tells the two
     * apart. Check which one a caller means before merging or renaming either.
     */
    void saveDownloadInfo2(DownloadInfo info);

    /**
     * 更新下载信息到数据库中
     */
    void updateDownloadInfo(DownloadInfo info);

    /**
     * 更新视频下载信息到数据库中
     */
    void updateVideoDownloadInfo(DownloadInfo info);

    /**
     * 计算游戏解压目录路径
     *
     * @param id             游戏id
     * @param extractionPath 需要解压到的目录路径
     * @return 更新是否有效
     */
    boolean setGameExtractPathByGameID(String id, String extractionPath);


    /**
     * @param info
     * @param oldState 旧状态
     * @param newState
     */
    void updateOldDownloadInfo(DownloadInfo info, int oldState, int newState);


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
    boolean addApkDownloadTask(String packageName, String downLoadUrl, String appName, String appIcon,
                                      String tmpFilePath, String md5);

    /**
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
            album_icon, int downloadType,String audio_id, String audio_name, int audio_size, String audio_url, String
            audio_path, String sign, String album_cid, long audio_duration, String channel, String playPageChannel);

    /**
     * Unlike addAudioDownloadTask this returns nothing, and a failed insert shows up only as
     * DbException. currentPosition is a long here, while the video add methods take an int.
     */
    void addAudioDownloadFromAction(int downloadType, String album_id, String album_name,
                                    String album_icon, String album_describe, String album_cid,
                                    String sign, String audio_id, int audio_type,
                                    String audio_name, String audio_url, int audio_size, String audio_path, long audio_duration,
                                    String channel, String playPageChannel, long currentPosition, int downloadProgress, DownloadState state, int audio_index, String fileName)
            throws DbException;

    /**
     * 添加游戏下载任务
     *
     * @param gameBean 游戏bean对象
     * @return 添加的游戏下载任务
     */
    boolean addGameDownloadTask(GameBean gameBean);

    /**
     * Keyed by game id, the same key as getDownloadInfoByGameId.
     */
    boolean isGameDownloading(String gameId);

    /**
     * Also keyed by game id. This and isGameDownloading are separate queries, so a game that is
     * neither downloading nor complete gets false from both.
     */
    boolean isGameDownloadComplete(String gameId);



    /**
     * Keyed by package name, the same value passed as packageName to addApkDownloadTask and to
     * getDownloadInfoByPackageName.
     */
    boolean isApkDownloading(String apkPackageName);

    boolean isApkDownloadComplete(String apkPackageName);

    /**
     * 将添加任务抽离增强其功能
     *
     * @param downloadInfo
     * @throws DbException
     */
    void addDownloadFromTask(DownloadInfo downloadInfo) throws DbException;

    /**
     * 真正oKhttp下载程序
     *
     * @param downloadUrl
     * @param tmpfile
     * @param listener
     */
    void okhttpSimpleDownload(String downloadUrl, String tmpfile,
                              OkHttpDownloadListener listener);

    /**
     * 获取对应类型的下载接口，控制器用
     * @param type
     * @return
     */
    IDownloadVideoListener getDownloadService(int type);

    /**
     * IDownloadCommonService and IDownloadVideoListener declare the same hook. This one belongs to
     * the module's outward-facing interface.
     */
    void onDestroy();

}
