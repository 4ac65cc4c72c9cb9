/*
 * Exposes the download module to the rest of the app as one process-wide object: a lazily created
 * singleton whose task, query, album and listener methods pass their arguments unchanged to a
 * single DownloadServicePresenter and hand back its result or its checked DbException. getInstance
 * creates the object, then init sets up the presenter and registers the module with
 * BBModuleManager under getModuleName(). The delegating methods do not check isInit themselves, so
 * they reach the presenter whether or not its init has completed. Only the two encryption setters
 * and okhttpSimpleDownload bypass the presenter: one pair writes to DownloadConfig.getDefault(),
 * the other calls OkDownloadUtil.
 */
package com.ralbetec.jalnoren.android.download;

import android.content.Context;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.BaseModule;
import com.ralbetec.jalnoren.android.download.bean.GameBean;
import com.ralbetec.jalnoren.android.download.ifs.IBBDownload;
import com.ralbetec.jalnoren.android.download.ifs.IDownloadVideoListener;
import com.ralbetec.jalnoren.android.download.service.DownloadServicePresenter;
import com.ralbetec.jalnoren.android.download.state.DownloadState;
import com.ralbetec.jalnoren.okhttpdownload.OkDownloadUtil;
import com.ralbetec.jalnoren.okhttpdownload.OkHttpDownloadListener;

import java.util.List;

import org.xutils.ex.DbException;

public class BBDownload extends BaseModule implements IBBDownload {
    /**
     * Written once inside the synchronized block of getInstance. It is volatile so that a thread
     * taking the unsynchronized null check sees a fully constructed object, which double-checked
     * locking relies on.
     */
    private static volatile BBDownload bbDownload;
    /**
     * Boxed Boolean that the fast path of init and isInit() read without the lock. Volatile makes
     * the true written inside the lock visible to those readers, and it only becomes true after
     * both presenter setup and module registration succeed.
     */
    private volatile Boolean isInit = false;
    /**
     * Private monitor for init, separate from the class lock used by getInstance, so a thread
     * running init does not block threads that are only fetching the instance.
     */
    private final Object initLock = new Object();
    /**
     * Created in the constructor and never replaced. Every delegating method forwards to this one
     * presenter, so all task and album state sits behind it.
     */
    private final DownloadServicePresenter downloadImpl;

    /**
     * Public integer codes 0, 1 and 2 for the three file kinds; the values are distinct, so one
     * int can hold any of them.
     */
    public static final int DOWNLOAD_FILE_TYPE_MP4 = 0;
    public static final int DOWNLOAD_FILE_TYPE_HLS = 1;
    public static final int DOWNLOAD_FILE_TYPE_MOV = 2;
    public static final int  MAX_DOWN_NUM = 3;



    /**
     * Private so that instances come only from getInstance. The presenter is built here but not
     * configured; its own init call waits until init(DownloadConfig).
     */
    private BBDownload(Context context, boolean debug) {
        super(context, debug);
        downloadImpl = new DownloadServicePresenter();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the singleton exists, and the
     * inner one stops two threads that both saw null from building two instances. Only the first
     * call's context and debug reach the constructor. Later calls return the existing object and
     * ignore their arguments, e.g. getInstance(ctx, true) after getInstance(ctx, false) still
     * returns the instance built with debug false.
     */
    public static BBDownload getInstance(Context context, boolean debug) {
        if (bbDownload == null) {
            synchronized (BBDownload.class) {
                if (bbDownload == null) {
                    bbDownload = new BBDownload(context, debug);
                }
            }
        }
        return bbDownload;
    }

    public void init(DownloadConfig config) {
        // Fast path without the lock once an earlier init has succeeded.
        if (isInit)
            return;

        synchronized (initLock) {
            // Re-checked under the lock because another thread may have finished init between the
            // first check and acquiring initLock. Without it, the presenter would be initialized
            // and the module registered twice.
            if (isInit)
                return;

            try {
                // Uses the context held by BBModuleManager rather than the one given to
                // getInstance. The module is registered on the next line only if the presenter's
                // init returns normally.
                downloadImpl.init(BBModuleManager.getContext(), config);
                BBModuleManager.addModule(this.getModuleName(), this);
                // Set last, so a failure in either step above leaves it false.
                isInit = true;
            } catch (Exception e) {
                e.printStackTrace();
                isInit = false;
            }
        }
    }

    /**
     * Reads the volatile flag without locking. It is true only after some init call completed both
     * steps.
     */
    public boolean isInit() {
        return isInit;
    }

    @Override
    public void release() {

    }

    @Override
    public String[] listDependencies() {
        return new String[]{
                ""
        };
    }

    @Override
    public String desc() {
        // Returns null unless the module was created with debug true.
        return isDebug ? "" : null;
    }

    @Override
    public String getModuleName() {
        // Key under which init registers this module with BBModuleManager.addModule.
        return "download";
    }

    @Override
    public int getModuleVersion() {
        return 10000;
    }


    /**
     * 通过素材Id获取下载信息
     *
     * @param sourceId 素材ID
     * @param column   对应column名称为sourceId
     * @return 如果存在下载信息，返回相应的下载信息，如果不存在，返回null
     */
    public DownloadInfo getDownloadInfoBySourceId(String sourceId, String column) {
        // Both the id and the column name pass through untouched; this class does no validation of
        // either string, and the lookup itself happens in the presenter.
        return downloadImpl.getDownloadInfoBySourceId(sourceId, column);
    }

    /**
     * 通过芒果视频文件Id获取下载信息
     *
     * @param mgVideoId 芒果视频Id
     * @param column    对应column名称为mgVideoId
     * @return 如果存在下载信息，返回相应的下载信息，如果不存在，返回null
     */
    public DownloadInfo getDownloadInfoByMGVideoId(String mgVideoId, String column) {
        return downloadImpl.getDownloadInfoByMGVideoId(mgVideoId, column);
    }

    /**
     * 通过包名获取下载信息
     *
     * @param packageName packageName
     * @return 如果存在下载信息，返回相应的下载信息，如果不存在，返回null
     */
    public DownloadInfo getDownloadInfoByPackageName(String packageName) {
        // Unlike the id lookups around it, this one and getDownloadInfoByGameId take no column
        // name.
        return downloadImpl.getDownloadInfoByPackageName(packageName);
    }

    /**
     * 通过音频Id获取下载信息
     *
     * @param audioId 音频ID
     * @param column  对应column名称为audioId
     * @return 如果存在下载信息，返回相应的下载信息，如果不存在，返回null
     */
    public DownloadInfo getDownloadInfoByAudioId(String audioId, String column) {
        return downloadImpl.getDownloadInfoByAudioId(audioId, column);
    }

    /**
     * 通过gameId获取下载信息
     */
    public DownloadInfo getDownloadInfoByGameId(String gameId) {
        return downloadImpl.getDownloadInfoByGameId(gameId);
    }

    /**
     * 通过gameid设置解压目录
     */
    public boolean setGameExtractPathByGameID(String packageName,String exPaht){
        // Passes packageName and exPaht positionally to the presenter's method of the same name
        // and returns its boolean unchanged.
        return downloadImpl.setGameExtractPathByGameID(packageName,exPaht);
    }


    /**
     * 添加视频下载任务
     */
    public boolean addVideoDownloadTask(String albumId, String name, String thumb, String desc,
                                        String videoUrl, int videoLength, String videoSource,
                                        int downloadType,String encryptPath) {
        // Returns the presenter's boolean unchanged. This overload identifies the task by an
        // albumId string and a direct videoUrl, while the next one takes a DownloadAlbumBean and
        // separate numeric video and channel ids.
        return downloadImpl.addVideoDownloadTask(albumId, name, thumb, desc, videoUrl, videoLength
                , videoSource, downloadType,encryptPath);
    }



    /**
     * 添加芒果视频下载任务
     *
     * @param sourceId      视频Id
     * @param title         视频标题
     * @param pic           视频封面
     * @param desc          视频描写
     * @param mgVideoId     芒果视频Id
     * @param videoLength   视频文件大小
     * @param videoSource   视频来源
     * @param downloadType  下载类型
     * @param fileSize      文件大小
     * @param channelId     频道ID
     * @param VideoId       VideoId
     */
    public boolean addVideoDownloadTask(DownloadAlbumBean albumBean,String sourceId, String title, String pic, String desc,
                                        String mgVideoId, int videoLength, String videoSource,
                                        int downloadType, int fileSize, int channelId, int VideoId,
                                        String translation,String encryptPath) {
        // All fourteen arguments are forwarded in the same order, so adding or reordering a
        // parameter here means changing the presenter's signature to match.
        return downloadImpl.addVideoDownloadTask(albumBean,sourceId, title, pic, desc, mgVideoId, videoLength,
                videoSource, downloadType, fileSize, channelId, VideoId,translation,encryptPath);
    }


    /**
     * 添加增量升级下载任务
     */
    public boolean addApkDownloadTask(String packageName, String versionName,
                                      String downloadUrl, String downloadName, String iconUrl, String md5) {
        return downloadImpl.addApkDownloadTask(packageName, versionName,
                downloadUrl, downloadName, iconUrl, md5);
    }

    public boolean addGameDownloadTask(GameBean bean) {
        // Carries every game field in one GameBean instead of separate parameters; the boolean
        // comes from the presenter.
        return downloadImpl.addGameDownloadTask(bean);
    }

    /**
     *
     * @param albumBean DownloadAlbumBean
     * @param sourceId 音频素材ID
     * @param title 音频标题
     * @param encryptPath 路径
     * @param albumId 象集ID
     * @param audioLength 音频时长
     * @param type 专辑类型
     * @param downloadUrl 下载地址
     * @param downloadType 下载类型
     * @param encryptFlag 加密标识
     * @param translation 翻译语言
     * @param bundleId bundleId
     * @param fileLength 文件大小
     * @param md5 md5
     * @return 返回true 为添加成功
     */
    public boolean addAudioDownloadTask(DownloadAlbumBean albumBean, String sourceId, String title, String encryptPath, int albumId, String audioLength,
                                        String type, int downloadType, String downloadUrl, String encryptFlag,
                                        String translation, String bundleId, long fileLength, String md5,String delKey) {
        // Forwards fifteen arguments positionally, including delKey, which the doc block does not
        // list. The signature order is downloadType then downloadUrl, the reverse of the order in
        // the doc block.
        return downloadImpl.addAudioDownloadTask(albumBean, sourceId, title, encryptPath, albumId, audioLength,
                type, downloadType, downloadUrl, encryptFlag, translation, bundleId, fileLength, md5,delKey);
    }

    /**
     * 去下载
     * @param downloadInfo 下载信息
     */
    public void addDownloadFromTask(DownloadInfo downloadInfo)
            throws org.xutils.ex.DbException {
        // Declares the fully qualified DbException, which is the same class imported above; a
        // database failure from the presenter reaches the caller.
        downloadImpl.addDownloadFromTask(downloadInfo);
    }

    public void addVideoDownloadFromAction(DownloadAlbumBean albumBean,String sourceId,String title,String thumb,String desc,
                                           String vedioUrl,int vedioLength,String vedioSource,
                                           String folderPath,long fileSize,int suportReslotion,int current,
                                           DownloadState state,int fileType,String translation,int downloadType,
                                           String encryptSign)
            throws DbException {
        // Shorter overload that forwards to the full overload with an empty string as delKey, so
        // both paths end in the same presenter call.
        addVideoDownloadFromAction(albumBean,sourceId,title,thumb,desc,vedioUrl,vedioLength,vedioSource,folderPath,fileSize,suportReslotion,current,state,fileType,translation,downloadType,encryptSign,"");
    }

    public void addVideoDownloadFromAction(DownloadAlbumBean albumBean,String sourceId,String title,String thumb,String desc,
                                           String vedioUrl,int vedioLength,String vedioSource,
                                           String folderPath,long fileSize,int suportReslotion,int current,
                                           DownloadState state,int fileType,String translation,int downloadType,
                                           String encryptSign,String delKey)
            throws DbException {
        // Seventeen values plus delKey pass straight through in order; here current comes before
        // state.
        downloadImpl.addVideoDownloadFromAction(albumBean,sourceId,title,thumb,desc,vedioUrl,vedioLength,vedioSource,folderPath,fileSize,suportReslotion,current,state,fileType,translation,downloadType,encryptSign,delKey);
    }

    public void addAudioDownloadFromAction(int downloadId, String sourceId, String title, String thumb, String desc,
                                           String audioUrl, String audioSource,
                                           String folderPath,int partNumber,String translation,
                                           String encryptSign,int bandRate,String md5,long fileSize,
                                           String audioBundletype,String delKey,long time,int audioLength,
                                           DownloadState state,int albumType,String encryptFlag)
            throws DbException {
        // Unlike the video variant, this takes a numeric downloadId instead of a
        // DownloadAlbumBean. All twenty-one arguments are forwarded in order.
        downloadImpl.addAudioDownloadFromAction(downloadId,sourceId,title,thumb,desc,audioUrl,audioSource,folderPath,partNumber,translation,encryptSign,bandRate,md5,fileSize,audioBundletype,delKey,time,audioLength,state, albumType,encryptFlag);
    }

    /**
     * 加入普通下载任务
     */
    public void resumeDownload(DownloadInfo downloadInfo) {
        // Acts on one task; the bulk resume methods below act on one media type each and take no
        // arguments.
        downloadImpl.resumeDownload(downloadInfo);
    }

    /**
     * 开始所有视频下载
     */
    public void resumeAllVideoDownload() {
        downloadImpl.resumeAllVideoDownload();
    }

    /**
     *通过中断的任务
     */
    public void resumeAllVideoInterrupt(){
        downloadImpl.resumeAllVideoInterrupt();
    }
    /**
     *同步操作 返回操作后的结果
     */
    public void resumeAllVideoInterruptSync(){
        // Calls the presenter's own synchronous variant rather than resumeAllVideoInterrupt. The
        // method returns void.
        downloadImpl.resumeAllVideoInterruptSync();
    }
    /**
     * 开始所有apk下载
     */
    public void resumeAllApkDownload() {
        downloadImpl.resumeAllApkDownload();
    }

    /**
     * 开始所有游戏下载
     */
    public void resumeAllGameDownload() {
        downloadImpl.resumeAllGameDownload();
    }

    /**
     * 开始所有音频下载
     */
    public void resumeAllAudioDownload() {
        downloadImpl.resumeAllAudioDownload();
    }

    /**
     *通过中断的任务然后继续
     */
    public void resumeAllAudioInterrupt(){
        downloadImpl.resumeAllAudioInterrupt();
    }

    /**
     * 移除任务
     */
    public void removeDownload(DownloadInfo downloadInfo) {
        // The single-argument form calls the presenter's one-argument method, not the two-argument
        // overload below. Whatever default it applies for file deletion is decided there.
        downloadImpl.removeDownload(downloadInfo);
    }

    /**
     * 移除任务
     */
    public void removeDownload(DownloadInfo downloadInfo,boolean isDelete) {
        // isDelete is passed through, and this class attaches no meaning to it.
        downloadImpl.removeDownload(downloadInfo,isDelete);
    }


    /**
     * 移除所有视频下载 并且删除文件
     */
    public void removeAllVideoDownload() {
        downloadImpl.removeAllVideoDownload();
    }

    /**
     * 移除所有apk下载
     */
    public void removeAllApkDownload() {
        downloadImpl.removeAllApkDownload();
    }

    /**
     * 移除旧版本游戏下载
     */
    public void removeOldGameDownload() {
        downloadImpl.removeOldGameDownload();
    }

    /**
     * 移除所有游戏下载
     */
    public void removeAllGameDownload() {
        downloadImpl.removeAllGameDownload();
    }

    /**
     * 移除所有音频下载
     */
    public void removeAllAudioDownload() {
        downloadImpl.removeAllAudioDownload();
    }

    /**
     * 移除全部下载任务信息
     */
    public void removeAllDownload() {
        downloadImpl.removeAllDownload();
    }

    /**
     * 查询下载信息列表
     */
    public List<DownloadInfo> getDownloadInfoListByType(DownloadInfo.Type type) {
        return downloadImpl.getDownloadInfoListByType(type);
    }

    public List<DownloadInfo> getDownloadInfoList(DownloadInfo.Type type, String sourceId) {
        // Both filters, type and sourceId, go to the presenter together; getDownloadInfoListByType
        // above passes only the type.
        return downloadImpl.getDownloadInfoList(type, sourceId);
    }

    /**
     * 查询下载列表
     */
    public List<DownloadInfo> getDownloadInfoList() {
        return downloadImpl.getDownloadInfoList();
    }

    /**
     * 解析直播下载任务, id为资源ID，如果为null则为一键下载
     */
    public void parseVideoDownloadTask(String currentId, String id) {
        // Argument order here is currentId then id, which parseAudioDownloadTask reverses;
        // parseVideoTaskInterrupt and parseAudioTaskInterrupt both use currentId then id.
        downloadImpl.parseVideoDownloadTask(currentId, id);
    }
    /**
     *中断直播下载，然后继续
     */
    public void parseVideoTaskInterrupt(String currentId,String id){
        downloadImpl.parseVideoTaskInterrupt(currentId, id);
    }
    /**
     * 解析增量下载任务
     */
    public void parseApkDownloadTask(String id) {
        downloadImpl.parseApkDownloadTask(id);
    }

    /**
     * 解析游戏下载任务
     */
    public void parseGameDownloadTask(String id) {
        downloadImpl.parseGameDownloadTask(id);
    }

    /**
     * 解析音频下载任务, id为资源ID，如果为null则为一键下载
     */
    public void parseAudioDownloadTask(String id, String currentId) {
        // Takes id first and currentId second, the opposite of parseVideoDownloadTask and of both
        // interrupt variants. Passing them in the video order swaps their roles.
        downloadImpl.parseAudioDownloadTask(id, currentId);
    }
    /**
     *中断音频下载，然后继续
     */
    public void parseAudioTaskInterrupt(String currentId,String id){
        downloadImpl.parseAudioTaskInterrupt( currentId, id);
    }

    /**
     *暂停某个下载任务
     * @param downloadInfo 下载信息
     * @throws DbException
     */
    public void stopDownload(DownloadInfo downloadInfo) throws DbException {
        // Pauses a single task; a DbException from the presenter propagates to the caller.
        downloadImpl.stopDownload(downloadInfo);
    }


    /**
     *初始化后 中断的operator
     * @param downloadInfo 中断的数据;
     * @throws DbException
     */
    public void stopDownloadInterrupt(DownloadInfo downloadInfo) throws DbException{
        // Same signature as stopDownload but reaches the presenter's interrupt variant, so the two
        // cannot be swapped without changing which presenter method runs.
        downloadImpl.stopDownloadInterrupt(downloadInfo);
    }

    /**
     * 暂停所有视频下载
     */
    public void stopAllVideoDownload() {
        downloadImpl.stopAllVideoDownload();
    }

    /**
     *暂停所有下载任务的一个变种
     */
    public void stopAllVideoInterrupt(){
        downloadImpl.stopAllVideoInterrupt();
    }

    /**
     * 暂停所有apk下载
     */
    public void stopAllApkDownload() {
        downloadImpl.stopAllApkDownload();
    }

    /**
     * 暂停所有游戏下载
     */
    public void stopAllGameDownload() {
        downloadImpl.stopAllGameDownload();
    }

    /**
     * 暂停所有音频下载
     */
    public void stopAllAudioDownload() {
        downloadImpl.stopAllAudioDownload();
    }


    @Override
    public void errorAllDownload(DownloadInfo downloadInfo) {
        // Implements the IBBDownload method and forwards the single DownloadInfo to the presenter.
        downloadImpl.errorAllDownload(downloadInfo);
    }

    /**
     *暂停音频继续下载
     */
    public void stopAllAudioInterrupt(){
        downloadImpl.stopAllAudioInterrupt();
    }

    /**
     * 暂停全部下载
     */
    public void stopAllDownload() {
        downloadImpl.stopAllDownload();
    }
    /**
     *全部中断
     */
    public void stopAllInterrupt(){
        downloadImpl.stopAllInterrupt();
    }

    /**
     * 保存视频下载任务
     */
    public void saveVideoDownloadInfoList() throws DbException {
        // Each save method declares DbException, so persistence failures surface to the caller
        // rather than being swallowed as they are in init.
        downloadImpl.saveVideoDownloadInfoList();
    }

    /**
     * 保存APK下载任务
     */
    public void saveApkDownloadInfoList() throws DbException {
        downloadImpl.saveApkDownloadInfoList();
    }

    /**
     * 保存游戏下载任务
     */
    public void saveGameDownloadInfoList() throws DbException {
        downloadImpl.saveGameDownloadInfoList();
    }

    /**
     * 保存音频下载任务
     */
    public void saveAudioDownloadInfoList() throws DbException {
        downloadImpl.saveAudioDownloadInfoList();
    }

    /**
     * 保存所有下载任务
     */
    public void saveAllDownloadInfoList() throws DbException {
        downloadImpl.saveAllDownloadInfoList();
    }

    /**
     * 获取Apk下载信息数量
     * @return Apk下载信息数量
     */
    public int getApkDownloadInfoListCount() {
        // Counts are fetched from the presenter on each call; nothing is cached here.
        return downloadImpl.getApkDownloadInfoListCount();
    }

    /**
     * 获取Apk下载中的数量
     * @return Apk下载中的数量
     */
    public int getApkDownloadingCount() {
        return downloadImpl.getApkDownloadingCount();
    }

    /**
     * 恢复Apk下载错误的任务
     */
    public void resumeApkFailedDownload() {
        downloadImpl.resumeApkFailedDownload();
    }

    /**
     * 判断Apk是否正在下载
     */
    public boolean isApkDownloading(String packageName) {
        // Keyed by package name, while the game checks below use a game id.
        return downloadImpl.isApkDownloading(packageName);
    }

    /**
     * 判断Apk是否下载完成
     */
    public boolean isApkDownloadComplete(String packageName) {
        return downloadImpl.isApkDownloadComplete(packageName);
    }

    /**
     * 获取Game下载信息数量
     * @return Game下载信息数量
     */
    public int getGameDownloadInfoListCount() {
        return downloadImpl.getGameDownloadInfoListCount();
    }

    /**
     * 获取Game下载中的数量
     * @return Game下载中的数量
     */
    public int getGameDownloadingCount() {
        return downloadImpl.getGameDownloadingCount();
    }

    /**
     * 恢复Game下载错误的任务
     */
    public void resumeGameFailedDownload() {
        downloadImpl.resumeGameFailedDownload();
    }

    /**
     * 判断Game是否正在下载
     */
    public boolean isGameDownloading(String gameId) {
        return downloadImpl.isGameDownloading(gameId);
    }

    /**
     * 判断Game是否下载完成
     */
    public boolean isGameDownloadComplete(String gameId) {
        return downloadImpl.isGameDownloadComplete(gameId);
    }

    /**
     * 添加下载任务数量更改监听器
     * @param countChangeListener 下载任务数量更改监听器
     */
    public void addDownloadCountChangeListener(DownloadCountChangeListener countChangeListener) {
        // Registration is kept by the presenter; removeDownloadCountChangeListener below takes the
        // same listener object.
        downloadImpl.addDownloadCountChangeListener(countChangeListener);
    }

    /**
     * 移除下载任务数量更改监听器
     * @param countChangeListener 下载任务数量更改监听器
     */
    public void removeDownloadCountChangeListener(DownloadCountChangeListener countChangeListener) {
        downloadImpl.removeDownloadCountChangeListener(countChangeListener);
    }

    /**
     * 计算视频下载任务运行情况
     * @return 已经执行成功任务数
     */
    public int getVideoStartedTaskNum(){
        return downloadImpl.getVideoStartedTaskNum();
    }


    public void addVideoDownloadFromYoukuAction(DownloadAlbumBean albumBean,String sourceId,String title,String thumb,String desc,
                                                String vedioUrl,int vedioLength,String vedioSource,
                                                String folderPath,long fileSize,int suportReslotion,
                                                DownloadState state,int current,String translation,String md5)
            throws DbException {
        // Unlike addVideoDownloadFromAction, this takes state before current and ends with md5
        // instead of file type, download type and encryption fields.
        downloadImpl.addVideoDownloadFromYoukuAction( albumBean,sourceId,title,thumb,desc,vedioUrl,vedioLength,vedioSource,folderPath,fileSize,suportReslotion,state,current,translation,md5);
    }

    public void addVideoDownloadFromMangoAction(DownloadAlbumBean albumBean,String sourceId,String title,String thumb,String desc,String mgVideoId,
                                                String vedioUrl,int vedioLength,String vedioSource,
                                                long fileSize,int suportReslotion,
                                                DownloadState state,int current,int VideoId,String channelName,String translation)
            throws DbException {
        // Takes mgVideoId right after desc and has no folderPath; state again comes before
        // current.
        downloadImpl.addVideoDownloadFromMangoAction(albumBean,sourceId,title,thumb,desc,mgVideoId,vedioUrl,vedioLength,vedioSource,fileSize,suportReslotion,state,current,VideoId,channelName,translation);
    }

    public void updateVideoDownloadInfo(DownloadInfo downloadInfo){
        downloadImpl.updateVideoDownloadInfo(downloadInfo);
    }

    @Override
    public void onDestroy(){
        // Overrides the BaseModule hook and forwards only to the presenter. The singleton field
        // and isInit are left as they are, so afterwards getInstance still returns this object and
        // init still returns early.
        downloadImpl.onDestroy();
    }


    /**
     * 获取优酷视频下载信息
     *
     * @param mgVideoId 优酷视频Id
     * @param column    对应column名称为mgVideoId
     * @return 如果存在下载信息，返回相应的下载信息，如果不存在，返回null
     */
    public DownloadInfo getDownloadInfoByYoukuId(String mgVideoId, String column) {
        // The parameter is named mgVideoId here as well; it goes with column to a presenter lookup
        // separate from getDownloadInfoByMGVideoId.
        return downloadImpl.getDownloadInfoByYoukuId(mgVideoId,column);
    }

    /**
     * 获取视频任务最后还有多少课下载
     */
    public int getYoukuDownloaingTaskNumber(){
        return downloadImpl.getYoukuDownloaingTaskNumber();
    }

    /**
     * These two initializers are separate from init(DownloadConfig) and are not guarded by isInit
     * or initLock in this class.
     */
    public void initYouKu(){
        downloadImpl.initYouKu();
    }

    public void initMango(){
        downloadImpl.initMango();
    }

    /**
     * 获取所有视频专辑
     * @return  视频专辑
     */
    public List<DownloadAlbumBean> getVideoDownloadAlbumBeanList(){
        return downloadImpl.getVideoDownloadAlbumBeanList() ;
    }

    /**
     * get all audio album
     * @return 全部音频专辑
     */
    public List<DownloadAlbumBean> getAudioDownloadAlbumBeanList(){
        return downloadImpl.getAudioDownloadAlbumBeanList() ;
    }


    /**
     * 获取视频专辑
     * @return  查询对应btype下获取唯一 albumbean
     */
    public DownloadAlbumBean getVideoDownloadAlbumBean(int albumId, String bType){
        // albumId and bType together select the album; the audio version below takes the same pair
        // in the same order.
        return downloadImpl.getVideoDownloadAlbumBean(albumId,bType);
    }

    /**
     * 获取音频专辑
     */
    public DownloadAlbumBean getAudioDownloadAlbumBean(int albumId, String bType){
        return downloadImpl.getAudioDownloadAlbumBean(albumId,bType);
    }



    /**
     * 获取视频下载任务
     * @return  视频下载任务列表
     */
    public List<DownloadInfo> getVideoDownloadInfoListByAlbumId(int albumId, String bType){
        return downloadImpl.getVideoDownloadInfoListByAlbumId(albumId,bType);
    }

    /**
     * 获取音频下载任务
     * @return  音频下载任务列表
     */
    public List<DownloadInfo> getAudioDownloadInfoListByAlbumId(int albumId, String bType){
        return downloadImpl.getAudioDownloadInfoListByAlbumId(albumId,bType);
    }

    /**
     * 保存下载任务
     */
    public void saveDownloadInfo(DownloadInfo info){
        // One-argument save; the overload below also carries an album id, as a String.
        downloadImpl.saveDownloadInfo(info);
    }

    /**
     * 保存下载任务
     *  @param info 下载信息
     *  @param baseAlbumbId 专辑Id
     */
    public void saveDownloadInfo(DownloadInfo info,String baseAlbumbId){
        // baseAlbumbId is a String here, while album ids elsewhere in this class are ints, so
        // callers holding an int id must convert it first.
        downloadImpl.saveDownloadInfo(info,baseAlbumbId);
    }

    public void saveDownloadInfo2(DownloadInfo info){
        downloadImpl.saveDownloadInfo2(info);
    }

    /**
     * 更新旧的下载数据，将旧下载任务的albumbase更新
     * @param downloadInfo 下载信息
     */
    public void updateOldDownloadInfo(DownloadInfo downloadInfo,int oldAlbumid,int newAlbumId){
        // Both album ids are ints and are passed with the task to the presenter in the order old,
        // new.
        downloadImpl.updateOldDownloadInfo(downloadInfo,oldAlbumid,newAlbumId);
    }

    /**
     * 同步更新downloadinfo
     */
    public void updateDownloadInfo(DownloadInfo info){
        downloadImpl.updateDownloadInfo(info);
    }
    /**
     *更新旧的任务 即更新老版本的数据
     */
    public void updateOldDownloadAlbumBean(){
        downloadImpl.updateOldDownloadAlbumBean();
    }

    /**
     * This deleteDownloadAlbumBean overload identifies the album by two strings with btype first,
     * whereas getVideoDownloadAlbumBean takes the int id first.
     */
    public void deleteDownloadAlbumBean(String btype,String albumId){
        downloadImpl.deleteDownloadAlbumBean(btype,albumId);
    }

    public void deleteDownloadAlbumBean(DownloadAlbumBean bean,int basealbumId){
        downloadImpl.deleteDownloadAlbumBean(bean,basealbumId);
    }
    public void updateDownloadAlbumBean(DownloadAlbumBean bean){
        downloadImpl.updateDownloadAlbumBean(bean);
    }

    /**
     * Adds a del flag to the bean-and-id form; its effect is decided by the presenter.
     */
    public void deleteDownloadAlbumBean(DownloadAlbumBean albumBean,int basealbumId,boolean del){
        downloadImpl.deleteDownloadAlbumBean(albumBean,basealbumId,del);
    }

    /**
     * 获取下载包含成功下载的列表
     */
    public List<DownloadInfo> getHasDownloadInfoList(){
        return downloadImpl.getHasDownloadInfoList();
    }

    public void updateDownloadAlbumBeanByFree(int albumId, String bType){
        downloadImpl.updateDownloadAlbumBeanByFree(albumId,bType);
    }


    public void updateDownloadAlbumBeanByVipFree(int albumId, String bType){
        downloadImpl.updateDownloadAlbumBeanByVipFree(albumId,bType);
    }

    /**
     * 同步更新DownloadAlbumBean
     */
    public void updateDownloadAlbumBean(DownloadInfo b){
        // Overloads the DownloadAlbumBean version above by parameter type, so passing a bare null
        // does not compile without a cast.
        downloadImpl.updateDownloadAlbumBean(b);
    }
    /**
     * @param canEncrypt 决定是否可以下载视频加密
     */
    public void setCanVideoEncrypt(boolean canEncrypt){
        // Changes the object returned by DownloadConfig.getDefault(), not necessarily the config
        // that was passed to init, and does not go through the presenter.
        DownloadConfig.getDefault().setCanVideoEncrypt(canEncrypt);
    }
    /**
     * @param canEncrypt 决定是否可以下载音频加密
     */
    public void setCanAudioEncrypt(boolean canEncrypt){
        DownloadConfig.getDefault().setCanAudioEncrypt(canEncrypt);
    }

    /**
     *简单的okhttp下载工具
     */
    public void okhttpSimpleDownload(String url, String destDir, OkHttpDownloadListener listener){
        // Does not touch downloadImpl or isInit, so this download is not recorded through the
        // presenter and uses the instance returned by OkDownloadUtil.get().
        OkDownloadUtil.get().download(url,destDir,listener);
    }

    /**
     * get download service .
     */
    public IDownloadVideoListener getDownloadService(int downloadType){
        // Returns the presenter's listener object for the given type code; what an unknown code
        // yields is decided by the presenter.
        return downloadImpl.getDownloadService(downloadType);
    }

    /**
     * 判断任务列表中是否还存在下载完成，但是文件没有下载的情况。
     * @param info 下载信息
     */

    public boolean isFileDisappearOnFinishedState(DownloadInfo info){
        // Checks a single task; the presenter compares its finished state with the file's
        // presence.
        return downloadImpl.isFileDisappearOnFinishedState(info);
    }

}
