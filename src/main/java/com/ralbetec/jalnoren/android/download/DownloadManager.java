package com.ralbetec.jalnoren.android.download;

import android.util.Log;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.android.download.bean.GameBean;
import com.ralbetec.jalnoren.android.download.ifs.IBBDownload;
import com.ralbetec.jalnoren.android.download.ifs.IDownloadVideoListener;
import com.ralbetec.jalnoren.android.download.ifs.IVideoFileEncrypt;
import com.ralbetec.jalnoren.android.download.state.DownloadState;
import com.ralbetec.jalnoren.android.download.util.encrypt.VideoEncryptUtil;
import com.ralbetec.jalnoren.okhttpdownload.OkHttpDownloadListener;

import java.util.List;

import org.xutils.ex.DbException;

/**
 * Static facade over the download module. Apart from the three app-kind flags and
 * getVideoEncryptUtil, every method resolves the implementation through getIDownload on each call
 * and forwards its arguments unchanged. Behaviour, threading and null handling therefore belong to
 * the resolved IBBDownload. The checked DbException from xutils is passed through to the caller,
 * never caught here.
 */
public class DownloadManager {
    /**
     * Private so that the class is only used through its static methods.
     */
    private DownloadManager()
    {

    }
    /**
     * Resolves the implementation registered under the "download" module key. No reference is
     * cached here, so every facade call repeats the lookup and picks up a module registered after
     * an earlier call.
     */
    private static IBBDownload getIDownload()
    {
        // The cast throws ClassCastException if something other than an IBBDownload is registered
        // under "download".
        IBBDownload iBBDownload = (IBBDownload) BBModuleManager.checkModule("download");
        if(iBBDownload == null){
            L.e("===DownloadManager===下载组件没有加入模块管理，重新初始化下载组件！");
            // Fallback for when the module was never registered. The instance comes from
            // BBDownload.getInstance with the module manager's context and false as the second
            // argument, so the module manager must already hold a context at this point.
            BBDownload bbDownload = BBDownload.getInstance(BBModuleManager.getContext(),false);
            iBBDownload = bbDownload;
            // init runs before the instance is returned, so callers of this path never get an
            // instance that skipped init. It uses DownloadConfig.getDefault rather than any config
            // the app might register with. It also runs again on every facade call for as long as
            // the module lookup keeps returning null.
            bbDownload.init(DownloadConfig.getDefault());//初始化
        }
        return iBBDownload;
    }

    /**
     * 是否普通视频加密
     * @param videoEncrypt 是否普通视频加密
     */
    public static void setCanVideoEncrypt(boolean videoEncrypt){
        getIDownload().setCanVideoEncrypt(videoEncrypt);
    }

    /**
     * 音频是否加密
     * @param audioEncrypt 音频是否加密
     */
    public static void setCanAudioEncrypt(boolean audioEncrypt){
        getIDownload().setCanAudioEncrypt(audioEncrypt);
    }

    /**
     * 使用直接okhttp下载文件
     * @param url 下载的url地址
     * @param file 存储文件
     * @param okHttpDownloadListener 返回progress
     */
    public static void okhttpSimpleDownload(String url,String file,OkHttpDownloadListener okHttpDownloadListener){
        getIDownload().okhttpSimpleDownload(url,file,okHttpDownloadListener);
    }

    /**
     * 初始化优酷
     */
    public static void initYouKu(){
        getIDownload().initYouKu();
    }

    /**
     * 初始化芒果
     */
    public static void initMango(){
        getIDownload().initMango();
    }

    /**
     * 根据资源ID获取DownloadInfo
     * @param sourceId 资源ID
     * @param language 多语言
     * @return DownloadInfo
     */
    public static DownloadInfo getDownloadInfoBySourceId(String sourceId,String language){
        return getIDownload().getDownloadInfoBySourceId(sourceId,language);
    }

    /**
     * 获取芒果的视频信息
     * @param id 视频id
     * @param language 多语言
     * @return DownloadInfo
     */
    public static DownloadInfo getDownloadInfoByMGVideoId(String id,String language) {
        return getIDownload().getDownloadInfoByMGVideoId(id,language);
    }



    /**
     * 根据包名获取下载信息
     * @param appName 游戏包名
     * @return DownloadInfo
     */
    public static DownloadInfo getDownloadInfoByPackageName(String appName){
        return getIDownload().getDownloadInfoByPackageName(appName);
    }

    /**
     * 根据游戏ID获取下载信息
     * @param gameId 游戏ID
     * @return DownloadInfo
     */
    public static DownloadInfo getDownloadInfoByGameId(String gameId){
        return getIDownload().getDownloadInfoByGameId(gameId);
    }

    /**
     * 根据游戏ID设置解压路径
     * @param gameId 游戏ID
     * @param extractPath 游戏路径
     * @return boolean
     */
    public static boolean setGameExtractPathByGameID(String gameId,String extractPath){
        return getIDownload().setGameExtractPathByGameID(gameId,extractPath);
    }

    /**
     * 根据音频ID获取下载信息
     * @param id 音频ID
     * @param language 备注语言
     * @return DownloadInfo
     */
    public static DownloadInfo getDownloadInfoByAudioId(String id,String language){
        return getIDownload().getDownloadInfoByAudioId(id,language);
    }

    /**
     * 根据音频ID获取下载信息
     * @param id 音频ID
     * @return DownloadInfo
     */
    public static DownloadInfo getDownloadInfoByAudioId(String id){
        // Overloads without a language argument pass "zh". Callers serving any other language must
        // use the overload that takes one.
        return getIDownload().getDownloadInfoByAudioId(id,"zh");
    }

    /**
     * 添加视频下载任务
     * @param albumId 专辑ID
     * @param albumTitle 专辑标题
     * @param albumCoverUrl 专辑封面
     * @param videoId 视频ID
     * @param videoCoverUrl 视频封面
     * @param index 视频集数
     * @param playUrl 播放地址
     * @param duration 视频时长
     * @param statistics 播放量
     * @return
     */
    public static boolean addVideoDownloadTask(String albumId, String albumTitle, String albumCoverUrl, String videoId, String videoCoverUrl,
                                               int index, String playUrl, int duration, String statistics){
        // statistics is a String here but an int in the overload below that takes a
        // DownloadAlbumBean. Both values are forwarded unchanged.
        return getIDownload().addVideoDownloadTask(albumId,albumTitle,albumCoverUrl,videoId,videoCoverUrl,index,playUrl,
                duration,statistics);
    }

    /**
     * 添加视频下载任务
     * @param bean 专辑bean
     * @param albumId 专辑id
     * @param albumTitle 专辑标题
     * @param albumCoverUrl 专辑封面
     * @param videoId 视频id
     * @param videoCoverUrl 视频封面
     * @param index 第几集
     * @param playUrl 播放地址
     * @param duration 时长
     * @param statistics 播放次数
     * @param parental 年龄段
     * @param auditStatus 是否生效
     * @param chargeType 是否vip
     * @param currentLanguage 多语言
     * @return
     */
    public static boolean addVideoDownloadTask(DownloadAlbumBean bean,String albumId, String albumTitle, String albumCoverUrl, String videoId, String videoCoverUrl,
                                               int index, String playUrl, int duration, int statistics,int parental,int auditStatus,String chargeType,String currentLanguage) {
        return getIDownload().addVideoDownloadTask(bean,albumId,albumTitle,albumCoverUrl,videoId,videoCoverUrl,index,playUrl,
                duration,statistics,parental,auditStatus,chargeType,currentLanguage);
    }

    /**
     * 添加apk下载任务
     * @param appName 应用名称
     * @param imageUrl 图片地址
     * @param downloadUrl 下载地址
     * @param savePath 保存路径
     * @param saveAppName 保存文件名
     * @param pn 包名
     * @return
     */
    public static boolean addApkDownloadTask(String appName, String imageUrl, String downloadUrl, String savePath, String saveAppName, String pn) {
        return getIDownload().addApkDownloadTask(imageUrl,pn,downloadUrl,appName,savePath,saveAppName);
    }

    /**
     * 添加game下载任务
     * @param gameBean gameBean
     * @return
     */
    public static boolean addGameDownloadTask(GameBean gameBean){
        return getIDownload().addGameDownloadTask(gameBean);
    }

    /**
     * 添加音频下载任务
     * @param radioId 电台ID
     * @param imageUrl 电台图片
     * @param title 电台标题
     * @param albumVersion 专辑版本号
     * @param album 电台专辑
     * @param id 音频ID
     * @param index 音频集数
     * @param name 音频标题
     * @param img 音频封面
     * @param url 音频地址
     * @param size 音频大小
     * @param duration 音频时长
     * @param fileHash 文件hash
     * @param currentLanguage 多语言
     * @return
     */
    public static boolean addAudioDownloadTask(DownloadAlbumBean bean,String radioId, String imageUrl, String title,
                                               int albumVersion, String album, String id,
                                               int index, String name, String img ,
                                               String url, String size, long duration,String fileHash, String currentLanguage){
        return getIDownload().addAudioDownloadTask(bean,radioId,imageUrl,title,albumVersion,album,
                id,index,name,img,url,size,duration,fileHash,currentLanguage);
    }

    /**
     * 添加音频下载任务
     * @param bean
     * @param radioId
     * @param imageUrl
     * @param title
     * @param albumVersion
     * @param album
     * @param id
     * @param index
     * @param name
     * @param img
     * @param url
     * @param size
     * @param duration
     * @param fileHash
     * @return
     */
    public static boolean addAudioDownloadTask(DownloadAlbumBean bean,String radioId, String imageUrl, String title,
                                               int albumVersion, String album, String id,
                                               int index, String name, String img ,
                                               String url, String size, long duration,String fileHash){
        // Same as the overload above, with currentLanguage fixed to "zh".
        return getIDownload().addAudioDownloadTask(bean,radioId,imageUrl,title,albumVersion,album,
                id,index,name,img,url,size,duration,fileHash, "zh");
    }

    /**
     * 从下载类表添加下载
     * @param downloadInfo 下载对象
     */
    public static void addDownloadFromTask(DownloadInfo downloadInfo) throws DbException {
        getIDownload().addDownloadFromTask(downloadInfo);
    }

    /**
     * 从全部下载列表添加视频下载
     * @param albumId 专辑ID
     * @param albumTitle 专辑标题
     * @param albumCoverUrl 专辑图片
     * @param videoId 视频ID
     * @param videoCoverUrl 视频图片
     * @param index 视频集数
     * @param playUrl 播放地址
     * @param packageName 包名
     * @param duration 播放时长
     * @param parentalType 年龄段
     * @param ageMax 最大年龄
     * @param type 下载类型
     * @param canDown 是否可下载，（1-可下载；0-不可下载）
     * @param videoName 视频名称
     * @param chargeType 是否vip
     * @param currentLanguage 多语言
     * @throws DbException
     *
     */
    public static void addVideoDownloadFromAction(final DownloadAlbumBean albumBean,final String albumId, final String albumTitle, final String albumCoverUrl,
                                                  final String videoId, final String videoCoverUrl, final int index, final String playUrl, final String packageName,
                                                  final long duration, final int parentalType,final int ageMax,final DownloadState type, final int canDown,
                                                  final String videoName,final int chargeType,final String currentLanguage) throws DbException {
        // Delegates to the overload below with an empty sourceId, not null. The implementation
        // sees "" for every task added through this overload.
        addVideoDownloadFromAction(albumBean,albumId,albumTitle,albumCoverUrl,videoId,videoCoverUrl,index,playUrl,
                packageName,duration,parentalType,ageMax,type,canDown,videoName,chargeType,currentLanguage,"");
    }

    /**
     * 从全部下载列表添加视频下载
     * @param albumId 专辑ID
     * @param albumTitle 专辑标题
     * @param albumCoverUrl 专辑图片
     * @param videoId 视频ID
     * @param videoCoverUrl 视频图片
     * @param index 视频集数
     * @param playUrl 播放地址
     * @param packageName 包名
     * @param duration 播放时长
     * @param parentalType 年龄段
     * @param ageMax 最大年龄
     * @param type 下载类型
     * @param canDown 是否可下载，（1-可下载；0-不可下载）
     * @param videoName 视频名称
     * @param chargeType 是否vip
     * @param currentLanguage 多语言
     * @param sourceId 资源ID
     * @throws DbException
     *
     */
    public static void addVideoDownloadFromAction(final DownloadAlbumBean albumBean,final String albumId, final String albumTitle, final String albumCoverUrl,
                                                  final String videoId, final String videoCoverUrl, final int index, final String playUrl, final String packageName,
                                                  final long duration, final int parentalType,final int ageMax,final DownloadState type, final int canDown,
                                                  final String videoName,final int chargeType,final String currentLanguage,final String sourceId) throws DbException {
        // currentLanguage comes before sourceId here, but after it in the Youku variant below.
        // Both are Strings, so swapping them compiles silently.
        getIDownload().addVideoDownloadFromAction(albumBean,albumId,albumTitle,albumCoverUrl,videoId,videoCoverUrl,index,playUrl,
                packageName,duration,parentalType,ageMax,type,canDown,videoName,chargeType,currentLanguage,sourceId);
    }

    /**
     * 从全部下载列表添加视频下载(优酷视频)
     * @throws DbException
     *
     */
    public static  void addVideoDownloadFromYoukuAction(final DownloadAlbumBean albumBean, final String albumId, final String albumTitle, final String albumCoverUrl,
                                                        final String videoId, final String videoCoverUrl, final int index, final String playUrl, final String packageName,
                                                        final long duration, final int parentalType,final DownloadState type, final int canDown,
                                                        final String sourceId,final String currentLanguage) throws DbException {
        // Unlike the other video variants, this takes no ageMax and no chargeType, and sourceId
        // precedes currentLanguage. Many neighbouring parameters are Strings, so a misordered call
        // still compiles.
        getIDownload().addVideoDownloadFromYoukuAction(albumBean,albumId,albumTitle,albumCoverUrl,videoId,videoCoverUrl,index,playUrl,packageName,duration,
                parentalType,type,canDown,sourceId,currentLanguage);
    }

    /**
     * 从全部下载列表添加视频下载(芒果视频)
     * @throws DbException
     */
    public static void addVideoDownloadFromMangoAction(final DownloadAlbumBean albumBean, final String albumId, final String albumTitle, final String albumCoverUrl,
                                                       final String videoId, final String videoCoverUrl, final String coverUrl, final int index,
                                                       final String packageName,final long duration, final int parentalType,final DownloadState type,final int canDown,
                                                       final int chargeType, final String sourceId, final String currentLanguage) throws DbException{
        // Takes both videoCoverUrl and coverUrl and no playUrl. The order of chargeType, sourceId
        // and currentLanguage differs from the Youku variant above.
        getIDownload().addVideoDownloadFromMangoAction(albumBean,albumId,albumTitle,albumCoverUrl,videoId,videoCoverUrl,coverUrl,index,packageName,duration,parentalType,type,canDown,chargeType, sourceId, currentLanguage);
    }

    /**
     * 更新视频下载信息
     * @param downloadInfo 下载信息
     */
    public static void updateVideoDownloadInfo(final DownloadInfo downloadInfo){
        getIDownload().updateVideoDownloadInfo(downloadInfo);
    }

    /**
     * 从全部下载列表添加音频下载
     * @param rid 电台id
     * @param rImageUrl 电台图片
     * @param rTitle 电台标题
     * @param aid 专辑id
     * @param al_name 专辑名称
     * @param al_version 专辑版本号
     * @param id 音频ID
     * @param audio_name 音频名称
     * @param index 音频集数
     * @param img 音频图片
     * @param url 音频地址
     * @param audioType 音频类型
     * @param packageName 包名
     * @param duration 音频时长
     * @param fileSize 文件大小
     * @param fileHash 文件修改时间 加密时候使用
     * @param addTime 添加时间
     * @param canDown 是否可下载
     * @param type 下载类型
     * @param chargeType 是否vip
     * @param currentLanguage 多语言
     * @throws DbException
     */
    public static void addAudioDownloadFromAction(final int rid, final String rImageUrl, final String rTitle, final String aid, final String al_name, final String al_version, final String id,
                                                  final String audio_name, final int index, final String img, final String url, final int audioType, final String packageName,
                                                  final long duration, final String fileSize,final String fileHash, final long addTime,
                                                  int canDown, final DownloadState type,final int chargeType,final String currentLanguage) throws DbException
    {
        getIDownload().addAudioDownloadFromAction(rid,rImageUrl,rTitle,aid,al_name,al_version,id,audio_name,index,
                img,url,audioType,packageName,duration,fileSize,fileHash,addTime,canDown,type,chargeType,currentLanguage);
    }

    /**
     * 从全部下载列表添加音频下载
     * @param rid
     * @param rImageUrl
     * @param rTitle
     * @param aid
     * @param al_name
     * @param al_version
     * @param id
     * @param audio_name
     * @param index
     * @param img
     * @param url
     * @param audioType
     * @param packageName
     * @param duration
     * @param fileSize
     * @param fileHash
     * @param addTime
     * @param canDown
     * @param type
     * @param chargeType
     * @throws DbException
     */
    public static void addAudioDownloadFromAction(final int rid, final String rImageUrl, final String rTitle, final String aid, final String al_name, final String al_version, final String id,
                                                  final String audio_name, final int index, final String img, final String url, final int audioType, final String packageName,
                                                  final long duration, final String fileSize,final String fileHash, final long addTime,
                                                  int canDown, final DownloadState type,final int chargeType) throws DbException
                                                   {
        // chargeType is forwarded as given; only the language is fixed to "zh".
        getIDownload().addAudioDownloadFromAction(rid,rImageUrl,rTitle,aid,al_name,al_version,id,audio_name,index,img,url,audioType,packageName,
                duration,fileSize,fileHash,addTime,canDown,type,chargeType, "zh");
    }


    /**
     * 恢复默认等待的下载
     * @param downloadInfo  下载信息
     */
    public static void resumeDownload(DownloadInfo downloadInfo){
        getIDownload().resumeDownload(downloadInfo);
    }
    /**
     * 恢复全部的视频下载
     */
    public static void resumeAllVideoDownload(){
        getIDownload().resumeAllVideoDownload();
    }
    /**
     * 恢复全部的视频所有中断任务
     */
    public static void resumeAllVideoInterrupt(){
        getIDownload().resumeAllVideoInterrupt();
    }

    /**
     * 同步方法
     * 恢复全部的视频所有中断任务
     */
    public static void resumeAllVideoInterruptSync(){
        getIDownload().resumeAllVideoInterruptSync();
    }

    /**
     * 恢复全部的APK下载
     */
    public static void resumeAllApkDownload(){
        getIDownload().resumeAllApkDownload();
    }

    /**
     * 恢复全部的游戏下载
     */
    public static void resumeAllGameDownload(){
        getIDownload().resumeAllGameDownload();
    }

    /**
     * 恢复全部的音频下载
     */
    public static void resumeAllAudioDownload(){
        getIDownload().resumeAllAudioDownload();
    }

    /**
     * 恢复全部音频中断任务
     */
    public static void resumeAllAudioInterrupt(){
        getIDownload().resumeAllAudioInterrupt();
    }

    /**
     * 取消和删除下载任务
     */
    public static void removeDownload(DownloadInfo downloadInfo){
        // Calls a separate single-argument interface method. This facade supplies no default for
        // removeFile.
        getIDownload().removeDownload(downloadInfo);
    }

    /**
     * 取消和删除下载任务
     * @param removeFile 是否删除文件
     */
    public static void removeDownload(DownloadInfo downloadInfo,boolean removeFile){
        getIDownload().removeDownload(downloadInfo,removeFile);
    }

    /**
     * 删除全部的视频下载任务
     */
    public static void removeAllVideoDownload(){
        getIDownload().removeAllVideoDownload();
    }

    /**
     * 删除全部的APK下载任务
     */
    public static void removeAllApkDownload(){
        getIDownload().removeAllApkDownload();
    }

    /**
     * 删除旧的游戏下载任务
     */
    public static void removeOldGameDownload(){
        getIDownload().removeOldGameDownload();
    }

    /**
     * 删除全部的GAME下载任务
     */
    public static void removeAllGameDownload(){
        getIDownload().removeAllGameDownload();
    }

    /**
     * 删除全部的音频下载任务
     */
    public static void removeAllAudioDownload(){
        getIDownload().removeAllAudioDownload();
    }

    public static void removeAllDownload() {
        getIDownload().removeAllDownload();
    }

    /**
     * 根据type类型获取下载列表信息
     * @param type DownloadInfo.Type类型
     * @return 下载信息列表
     */
    public static List<DownloadInfo> getDownloadInfoListByType(DownloadInfo.Type type){
        // getDownloadInfoListByType and getDownloadInfoList(type, language) are separate interface
        // methods, and this one passes no language.
        return getIDownload().getDownloadInfoListByType(type);
    }

    /**
     * 根据type类型获取下载列表信息
     * @param type DownloadInfo.Type类型
     * @return 下载信息列表
     */
    public static List<DownloadInfo> getDownloadInfoList(DownloadInfo.Type type,String language){
        return getIDownload().getDownloadInfoList(type,language);
    }

    /**
     * 根据type类型获取下载列表信息
     * @param type DownloadInfo.Type类型
     * @return 下载信息列表
     */
    public static List<DownloadInfo> getDownloadInfoList(DownloadInfo.Type type){
        // Defaults the language to "zh".
        return getIDownload().getDownloadInfoList(type,"zh");
    }

    /**
     * 获取下载列表信息
     */
    public static List<DownloadInfo> getDownloadInfoList(){
        // Calls the no-argument interface method, so no type or language is supplied here. This
        // differs from the one-argument overload above, which defaults to "zh".
        return getIDownload().getDownloadInfoList();
    }

    /**
     * 递归开始所有排队中的视频下载
     * @param videoId 视频ID
     */
    public static void parseVideoDownloadTask(String videoId,String currentLanguage){
        getIDownload().parseVideoDownloadTask(videoId,currentLanguage);
    }

    /**
     * 递归开始所有中断后的视频下载
     * @param videoId 视频ID
     */
    public static void parseVideoTaskInterrupt(String videoId,String currentLanguage){
        getIDownload().parseVideoTaskInterrupt(videoId,currentLanguage);
    }

    /**
     * @param appName
     */
    public static void parseApkDownloadTask(String appName) {
        getIDownload().parseApkDownloadTask(appName);
    }

    public static void parseGameDownloadTask(String gameTag) {
        getIDownload().parseGameDownloadTask(gameTag);
    }

    /**
     * 递归开始所有排队中的音频下载
     * @param id 音频id
     */
    public static void parseAudioDownloadTask(String id,String currentLanguage){
        getIDownload().parseAudioDownloadTask(id,currentLanguage);
    }

    /**
     * 递归开始所有排队中的音频下载
     * @param id 音频id
     */
    public static void parseAudioDownloadTask(String id){
        // Language defaults to "zh", as in the other single-argument overloads.
        getIDownload().parseAudioDownloadTask(id,"zh");
    }

    /**
     * 递归开始所有中断后的音频下载
     * @param id 音频id
     */
    public static void parseAudioTaskInterrupt(String id,String currentLanguage){
        getIDownload().parseAudioTaskInterrupt(id,currentLanguage);
    }

    /**
     * 递归开始所有中断后的音频下载
     * @param id 音频id
     */
    public static void parseAudioTaskInterrupt(String id){
        // Language defaults to "zh".
        getIDownload().parseAudioTaskInterrupt(id,"zh");
    }

    /**
     * 停止下载
     * @param downloadInfo 下载信息
     */
    public static void stopDownload(final DownloadInfo downloadInfo) throws DbException {
        getIDownload().stopDownload(downloadInfo);
    }

    /**
     * A separate interface method from stopDownload. Like it, this may throw DbException from the
     * implementation.
     */
    public static void stopDownloadInterrupt(final DownloadInfo downloadInfo) throws DbException {
        getIDownload().stopDownloadInterrupt(downloadInfo);
    }

    /**
     * 停止所有的视频下载
     */
    public static void stopAllVideoDownload(){
        getIDownload().stopAllVideoDownload();
    }

    /**
     * 停止所有的视频下载，包括中断
     */
    public static void stopAllVideoInterrupt(){
        // Logs under the "DownloadNet" tag before delegating. None of the other stop methods log
        // in this class.
        Log.i("DownloadNet", "DownloadManager stopAllVideoInterrupt");
        getIDownload().stopAllVideoInterrupt();
    }

    /**
     * 停止下载
     */
    public static void stopAllApkDownload(){
        getIDownload().stopAllApkDownload();
    }

    /**
     * 停止下载
     */
    public static void stopAllGameDownload(){
        getIDownload().stopAllGameDownload();
    }

    /**
     * 停止所有下载
     */
    public static void stopAllAudioDownload(){
        getIDownload().stopAllAudioDownload();
    }
    /**
     * 停止并error全部下载（断网时候用）
     */
    public static void errorAllDownload(DownloadInfo downloadInfo){
        // Forwards the single DownloadInfo as it is. Which tasks get stopped and marked as error
        // is decided by the implementation.
        getIDownload().errorAllDownload(downloadInfo);
    }
    /**
     * 停止所有下载
     */
    public static void stopAllAudioInterrupt(){
        getIDownload().stopAllAudioInterrupt();
    }

    /**
     * 停止所有下载
     */
    public static void stopAllDownload(){
        getIDownload().stopAllDownload();
    }

    /**
     * 停止所有下载
     */
    public static void stopAllInterrupt(){
        getIDownload().stopAllInterrupt();
    }

    /**
     * 保存所有视频下载信息到数据库
     */
    public static void saveVideoDownloadInfoList() throws DbException {
        getIDownload().saveVideoDownloadInfoList();
    }

    /**
     * 保存所有APK下载信息到数据库
     */
    public static void saveApkDownloadInfoList() throws DbException {
        getIDownload().saveApkDownloadInfoList();
    }

    /**
     * 保存所有GAME下载信息到数据库
     */
    public static void saveGameDownloadInfoList() throws DbException {
        getIDownload().saveGameDownloadInfoList();
    }

    /**
     * 保存所有音频下载信息到数据库
     */
    public static void saveAudioDownloadInfoList() throws DbException {
        getIDownload().saveAudioDownloadInfoList();
    }

    public static void saveAllDownloadInfoList() throws DbException {
        getIDownload().saveAllDownloadInfoList();
    }

    /**
     * 获取Apk列表的个数
     * @return
     */
    public static int getApkDownloadInfoListCount(){
        return getIDownload().getApkDownloadInfoListCount();
    }

    /**
     * 获取Apk正在下载列表的个数
     * @return
     */
    public static int getApkDownloadingCount(){
        return getIDownload().getApkDownloadingCount();
    }


    /**
     * 下载APK失败的下载恢复默认等待
     */
    public static void resumeApkFailedDownload(){
        getIDownload().resumeApkFailedDownload();
    }

    /**
     * 判断当前Apk是否在正在下载
     * @return boolean
     */
    public static boolean isApkDownloading(String pn){
        return getIDownload().isApkDownloading(pn);
    }
    /**
     * 判断当前apk是否下载完成
     */
    public static boolean isApkDownloadComplete(String pn) {
        return getIDownload().isApkDownloadComplete(pn);
    }

    /**
     * 获取Game列表的个数
     * @return
     */
    public static int getGameDownloadInfoListCount(){
        return getIDownload().getGameDownloadInfoListCount();
    }
    /**
     * 获取Game正在下载列表的个数
     * @return
     */
    public static int getGameDownloadingCount(){
        return getIDownload().getGameDownloadingCount();
    }


    /**
     * 下载Game失败的下载恢复默认等待
     */
    public static void resumeGameFailedDownload(){
        getIDownload().resumeGameFailedDownload();
    }
    /**
     * 判断当前游戏是否在正在下载
     * @return boolean
     */
    public static boolean isGameDownloading(String gameTag){
        return getIDownload().isGameDownloading(gameTag);
    }
    /**
     * 判断当前游戏是否下载完成
     * @return boolean
     */
    public static boolean isGameDownloadComplete(String gameTag){
        return getIDownload().isGameDownloadComplete(gameTag);
    }

    /**
     * 下载任务数量变化回调接口
     */
    public static void addDownloadCountChangeListener(IBBDownload.DownloadCountChangeListener downloadCountChangeListener){
        getIDownload().addDownloadCountChangeListener(downloadCountChangeListener);
    }

    /**
     * 下载任务数量变化回调接口
     */
    public static void removeDownloadCountChangeListener(IBBDownload.DownloadCountChangeListener downloadCountChangeListener){
        getIDownload().removeDownloadCountChangeListener(downloadCountChangeListener);
    }

    /**
     * 更新下载专辑信息
     * @param downloadInfo
     */
    public static void updateDownloadAlbumBean(DownloadInfo downloadInfo){
        getIDownload().updateDownloadAlbumBean(downloadInfo);
    }

    /**
     * 根据优酷ID获取DownloadInfo
     * @param youKuId 优酷ID
     * @return
     */
   public static DownloadInfo getDownloadInfoByYoukuId(String youKuId,String language){
       return getIDownload().getDownloadInfoByYoukuId(youKuId,language);
   }

    /**
     *正在下载的优酷个数
     * @return int
     */
    public static int getYoukuDownloaingTaskNumber() {
        return getIDownload().getYoukuDownloaingTaskNumber();
    }
    /**
     *获取下载服务
     * @return DownloadService
     */
    public static IDownloadVideoListener getDownloadService(int index){
      // index is forwarded unchanged. The return type is IDownloadVideoListener, whatever the
      // implementation's concrete object is.
      return   getIDownload().getDownloadService(index);
    }

    /**
     * 获得正在下载中的任务数
     * @return
     */
    public static int getVideoStartedTaskNum(){
        return getIDownload().getVideoStartedTaskNum();
    }

    /**
     * Goes through getIDownload like every other method. If the module is not registered at this
     * point, a fallback instance is created and initialized only to have onDestroy called on it.
     */
    public static void onDestroy(){
        getIDownload().onDestroy();
    }

    /**
     * 获取视频专辑下载列表
     * @return
     */
    public static List<DownloadAlbumBean> getVideoDownloadAlbumBeanList(){
        return getIDownload().getVideoDownloadAlbumBeanList();
    }

    /**
     * 获取音频专辑下载列表
     * @return
     */
    public static List<DownloadAlbumBean> getAudioDownloadAlbumBeanList(){
        return getIDownload().getAudioDownloadAlbumBeanList();
    }

    /**
     * 获取视频下载专辑
     * @param albumId 专辑ID
     * @return DownloadAlbumBean
     */
    public static DownloadAlbumBean getVideoDownloadAlbumBean(int albumId,String currentLanguage){
        return getIDownload().getVideoDownloadAlbumBean(albumId,currentLanguage);
    }

    /**
     * 获取音频下载专辑
     * @param albumId 专辑ID
     * @param currentLanguage 多语言
     * @return DownloadAlbumBean
     */
    public static DownloadAlbumBean getAudioDownloadAlbumBean(int albumId,String currentLanguage){
        return getIDownload().getAudioDownloadAlbumBean(albumId, currentLanguage);
    }

    /**
     * 获取音频下载专辑
     * @param albumId 专辑ID
     * @return DownloadAlbumBean
     */
    public static DownloadAlbumBean getAudioDownloadAlbumBean(int albumId){
        // Language defaults to "zh".
        return getIDownload().getAudioDownloadAlbumBean(albumId, "zh");
    }

    /**
     * 根据专辑ID获取视频的下载列表
     * @param albumId
     * @param currentLanguage 多语言
     * @return
     */
    public static List<DownloadInfo> getVideoDownloadInfoListByAlbumId(int albumId,String currentLanguage){
        return getIDownload().getVideoDownloadInfoListByAlbumId(albumId,currentLanguage);
    }

    /**
     * 根据专辑ID获取音频的下载列表
     * @param albumId
     * @param currentLanguage 多语言
     * @return
     */
    public static List<DownloadInfo> getAudioDownloadInfoListByAlbumId(int albumId,String currentLanguage){
        return getIDownload().getAudioDownloadInfoListByAlbumId(albumId,currentLanguage);
    }

    /**
     * 根据专辑ID获取音频的下载列表
     * @param albumId
     * @return
     */
    public static List<DownloadInfo> getAudioDownloadInfoListByAlbumId(int albumId){
        // Language defaults to "zh".
        return getIDownload().getAudioDownloadInfoListByAlbumId(albumId, "zh");
    }
    /**
     * 保存DownloadInfo
     * @param downloadInfo
     */
    public static void saveDownloadInfo(DownloadInfo downloadInfo){
        // Unlike the audio and list overloads, this does not default the language to "zh". It
        // calls a separate single-argument interface method.
        getIDownload().saveDownloadInfo(downloadInfo);
    }

    /**
     * 保存DownloadInfo
     * @param downloadInfo
     */
    public static void saveDownloadInfo(DownloadInfo downloadInfo,String currentLanguage){
        getIDownload().saveDownloadInfo(downloadInfo,currentLanguage);
    }

    /**
     * 保存DownloadInfo
     * @param downloadInfo
     */
    public static void saveDownloadInfo2(DownloadInfo downloadInfo){
        // A separate interface method from saveDownloadInfo. This facade adds nothing to tell the
        // two apart.
        getIDownload().saveDownloadInfo2(downloadInfo);
    }

    /**
     *
     * @param downloadInfo Info
     * @param oldposition 旧位置
     * @param newposition 新位置
     */
    public static void updateOldDownloadInfo(DownloadInfo downloadInfo,int oldposition,int newposition){
        getIDownload().updateOldDownloadInfo(downloadInfo,oldposition,newposition);
    }

    /**
     * 更新DownloadInfo
     * @param downloadInfo
     */
    public static void updateDownloadInfo(DownloadInfo downloadInfo) {
        getIDownload().updateDownloadInfo(downloadInfo);
    }


    /**
     * 更新旧的下载专辑信息
     */
    public static void updateOldDownloadAlbumBean(){
        getIDownload().updateOldDownloadAlbumBean();
    }

    /**
     * 删除该DownloadAlbumBean
     * @param webType
     * @param albumId
     */
    public static void deleteDownloadAlbumBean(String webType,String albumId){
        getIDownload().deleteDownloadAlbumBean(webType,albumId);
    }

    /**
     * 删除该DownloadAlbumBean
     * @param downloadAlbumBean
     * @param mode
     */
    public static void deleteDownloadAlbumBean(DownloadAlbumBean downloadAlbumBean,int mode){
        getIDownload().deleteDownloadAlbumBean(downloadAlbumBean,mode);
    }

    /**
     * 删除该DownloadAlbumBean
     */
    public static void deleteDownloadAlbumBean(DownloadAlbumBean downloadAlbumBean,int mode,boolean isLoadLocalVideo){
        getIDownload().deleteDownloadAlbumBean(downloadAlbumBean,mode,isLoadLocalVideo);
    }

    /**
     * 保存专辑信息到本地
     * @param downloadAlbumBean
     */
    public static void updateDownloadAlbumBean(DownloadAlbumBean downloadAlbumBean){
        getIDownload().updateDownloadAlbumBean(downloadAlbumBean);
    }

    /**
     * 获取所有已下载的DownloadInfo
     * @return
     */
    public static List<DownloadInfo> getHasDownloadInfoList(){
        return getIDownload().getHasDownloadInfoList();
    }

    /**
     * Fixed app-kind flags: isQianQian and isRecommend always return false, and isSongApp always
     * returns true. None of them consults the download module, so they give the same answer
     * whether or not it is registered.
     */
    public static boolean isQianQian() {
        return false;
    }

    /**
     * 是不是 Recommend 推荐 App
     * @return
     */
    public static boolean isRecommend(){
        return false;
    }

    public static boolean isSongApp() {
        return true;
    }

    /**
     * 添加一部分免费的DownloadAlbumBean
     * @param resType
     * @param freeId
     */
    public static void updateDownloadAlbumBeanByFree(int resType,String freeId){
        getIDownload().updateDownloadAlbumBeanByFree(resType,freeId);
    }

    /**
     * Returns VideoEncryptUtil's instance directly without going through getIDownload. It works
     * even when no download module is registered and never triggers the fallback init.
     */
    public static IVideoFileEncrypt getVideoEncryptUtil(){
        return VideoEncryptUtil.getInstance();
    }
    /**
     * 添加多号区免费的DownloadAlbumBean
     * @param resType
     * @param freeId
     */
    public static void updateDownloadAlbumBeanByVipFree(int resType,String freeId){
        getIDownload().updateDownloadAlbumBeanByVipFree(resType,freeId);
    }

    /**
     * 判断下载列表此任务的文件是否存在，不存在给出提示，是否重新下载
     * @return true：存在
     */
    public static boolean isFileDisappearOnFinishedState(DownloadInfo info) {
        return getIDownload().isFileDisappearOnFinishedState(info);
    }

}
