/*
 * Unpacks a game zip on a background thread into a temporary folder beside the target, then
 * installs it. doInBackground checks both paths, lets zip4j extract on its own thread and polls
 * its ProgressMonitor, publishing percentages that onProgressUpdate forwards to the listener.
 * After a non-empty extraction it records each file's final path and size in fileList, may copy
 * the current game folder to the offline location, then either prunes and merges into an existing
 * target folder or renames the temporary folder after the game id. The returned string is either a
 * path or a message starting with UNZIP_FAILED_PREFIX, and onPostExecute uses that to choose
 * success or failure.
 */
package com.ralbetec.android.game.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.interfaces.IUnZipListener;
import com.ralbetec.android.game.offline.OfflineModeHelper;
import com.ralbetec.android.util.ArrayUtils;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.progress.ProgressMonitor;

/**
 * @description：解压文件任务
 */
public class UnzipFile4JTask extends AsyncTask<String, Integer, String> {
    /**
     * Put at the start of every failure message; onPostExecute treats any result containing it as
     * a failure, so success results must never contain it.
     */
    private final String UNZIP_FAILED_PREFIX = "文件解压失败,";
    private static final String TAG = "自研--UnzipFile4JTask";
    private IUnZipListener listener;//解压接口
    private ZipFile zipFile;
    private String gameId;
    /**
     * Maps each extracted file's final location, URL-encoded when possible, to its size in bytes;
     * filled in doInBackground and handed to the listener in both success and failure callbacks.
     */
    private Map<String,Long> fileList=new HashMap<>();

    /**
     * 构造
     */
    public UnzipFile4JTask(IUnZipListener listener) {
        super();
        this.listener = listener;
    }

    /**
     * Set before execute(): copyGameIdDirToOfflineDir does nothing when this is null, and the
     * new-folder branch falls back to the target folder's name when it is empty.
     */
    public void setGameId(String gameId){
        this.gameId=gameId;
    }

    /**
     * 开始执行前准备
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        L.e("计时:  ", "开始解压");
    }

    /**
     * 解压
     * params[0]：解压源zip文件路径
     * params[1]：解压目标文件夹路径
     */
    @Override
    protected String doInBackground(String... params) {
        L.d(TAG, "解压参数: " + ArrayUtils.toString(params));
        // Both a source zip path and a target folder path are required; with fewer arguments the
        // task fails before touching the disk.
        if (params == null || params.length < 2) {
            BBGame.getInstance().upUmeng("z020", "UnZip", "解压目标文件路径为空");
            return UNZIP_FAILED_PREFIX+"解压目标文件路径为空";
        }
        String src = params[0];
        // getZipFile gives null for an empty path or a constructor error, and isValidZipFile
        // rejects files zip4j cannot read as an archive, so both cases end here.
        zipFile = getZipFile(src);
        if (zipFile == null || !zipFile.isValidZipFile()) {
            L.e(TAG, "当前文件不可解压: " + src);
            return UNZIP_FAILED_PREFIX+"当前文件不可解压: " + src;
        }
        String outPath = params[1];
        File outPathFile = FileUtils.getFileByPath(outPath);
        if (outPathFile == null) {
            L.e(TAG, "解压目标路径为空");
            return UNZIP_FAILED_PREFIX+"解压目标路径为空";
        }
        // Extraction always goes into a sibling folder, not into outPath, so an existing game
        // folder is untouched until extraction has finished.
        String outPathTem=getOutTmp(FileUtils.getFileByPath(outPath));
        // Leftovers of a failed or cancelled run are cleared first, so they don't reach the game.
        if(FileUtils.isFileExists(outPathTem)){
            FileUtils.delete(outPathTem);
        }
        L.d(TAG, "解压目标路径: " + src);
        ProgressMonitor pm = zipFile.getProgressMonitor();
        // With run-in-thread set, extractAll returns at once and the work goes on in zip4j's
        // executor; the polling loop below and the shutdown in onCancelled both depend on that.
        zipFile.setRunInThread(true);
        try {
            zipFile.extractAll(outPathTem);
        } catch (ZipException e) {
            BBGame.getInstance().upBugly(e);
            return UNZIP_FAILED_PREFIX+"解压库解压失败，" + e.getMessage();
        }
        // Ends when all work is done or zip4j has stopped, and also when the monitor is paused or
        // cancelled or the task is cancelled. An interrupted sleep just polls again.
        while (pm != null && pm.getState() == ProgressMonitor.State.BUSY && !pm.isPause() && !pm.isCancelAllTasks() && !isCancelled()) {
            if (pm.getWorkCompleted() >= pm.getTotalWork()) {
                break;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                L.e(TAG, e);
            }
            // Each 100 ms tick passes the current percentage to onProgressUpdate, which runs on
            // the UI thread.
            publishProgress((int) pm.getPercentDone());
        }
        // Checked before the monitor result, so a cancelled run reports cancellation rather than
        // any error zip4j raised while being stopped.
        if (isCancelled()) {
            BBGame.getInstance().upUmeng("z020", "UnZip", "解压取消");
            return UNZIP_FAILED_PREFIX+"解压取消";
        }
        if (pm != null && pm.getResult() == ProgressMonitor.Result.ERROR) {
            BBGame.getInstance().upBugly(pm.getException());
            return UNZIP_FAILED_PREFIX+"解压库解压失败，" + pm.getException().getMessage();
        }

        // Only a directory with at least one entry counts as a result; a missing or empty temp
        // folder is reported as an empty package.
        if (FileUtils.isDir(outPathTem) && FileUtils.getFileByPath(outPathTem).listFiles() != null && FileUtils.getFileByPath(outPathTem).listFiles().length != 0) {
            try {
                List<File> fileListTmp=FileUtils.listFilesInDir(outPathTem,true);
                if (!fileListTmp.isEmpty()) {
                    for (File fileTmp : fileListTmp) {
                        if (FileUtils.isFile(fileTmp)) {
                            try {
                                // Keys use the final location: with outPathTem a/game-zip-tmp and
                                // outPath a/42, a/game-zip-tmp/res/x.png becomes a/42/res/x.png,
                                // URL-encoded to a%2F42%2Fres%2Fx.png; if encoding throws, the raw
                                // path is stored instead.
                                fileList.put(URLEncoder.encode(fileTmp.getAbsolutePath().replace(outPathTem, outPath), "UTF-8"), fileTmp.length());
                            } catch (Exception e) {
                                fileList.put(fileTmp.getAbsolutePath().replace(outPathTem, outPath), fileTmp.length());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                L.e(TAG, e);
            }
            // Runs before any extracted file is moved, so whatever is at getGamePath(gameId) is
            // copied as it was before this run.
            copyGameIdDirToOfflineDir(gameId);
            File outFile = FileUtils.getFileByPath(outPath);
            File outPathTmpFile = FileUtils.getFileByPath(outPathTem);
            if (FileUtils.isDir(outFile)) {//提供的解压路径目录已经存在，删除目标目录中zip里没有的多余文件
                L.e(TAG, "文件解压到 " + outPathTem);
                // Pruning first removes entries the new package no longer has, keeping tmp and
                // usr, before the zip's contents are moved over the old folder.
                deleteRedundant(outPathTmpFile, outFile);
                L.e(TAG, "删除冗余文件" );
                // The replace callback answers true for every clash it is asked about.
                boolean result = FileUtils.move(outPathTem, outPath, new FileUtils.OnReplaceListener() {
                    @Override
                    public boolean onReplace(File srcFile, File destFile) {
                        return true;
                    }
                });
                L.e(TAG, "移动" +outPathTem+"到" +outPath);
                L.e(TAG,"outPathRes.size:"+FileUtils.getSize(outPath+"/res"));
                //删除临时文件夹中的文件
                FileUtils.deleteAllInDir(outPathTem);
                L.e(TAG,"删除" +outPathTem);
                if (result) {
                    // The source zip is deleted only when it lies under the game download folder;
                    // zips from elsewhere stay in place.
                    if (!TextUtils.isEmpty(BBGame.getInstance().getGameDownloadPath("")) && src.startsWith(BBGame.getInstance().getGameDownloadPath(""))) {
                        FileUtils.delete(src);
                        L.e(TAG, "删除" + src);
                    }
                    return outPath;
                } else {
                    return UNZIP_FAILED_PREFIX+"旧游戏文件夹存在，移动解压文件到游戏目录失败，" +
                            "移动" + outPathTem + "到" + outPath;
                }
            } else {
                // No folder at outPath yet: the temp folder is renamed in place to gameId, or to
                // outPath's last name segment when no id was set.
                boolean isRename = false;
                if (TextUtils.isEmpty(gameId)) {
                    if (outFile != null) {
                        gameId = outFile.getName();
                    }
                }
                if (!TextUtils.isEmpty(gameId)) {
                    isRename = FileUtils.rename(outPathTmpFile, gameId);
                }
                if (isRename) {
                    if (!TextUtils.isEmpty(BBGame.getInstance().getGameDownloadPath("")) && src.startsWith(BBGame.getInstance().getGameDownloadPath(""))) {
                        FileUtils.delete(src);
                        L.e(TAG, "删除" + src);
                    }
                    // Built from the temp folder's parent: a/game-zip-tmp renamed to 42 gives
                    // a/42, which equals outPath a/42 only when that folder name matches gameId.
                    return outPathTmpFile.getParent() + File.separator + gameId;
                } else {
                    return UNZIP_FAILED_PREFIX+"旧游戏文件夹不存在，重命名文件夹失败，gameId=" + gameId;
                }
            }
        }else {
            BBGame.getInstance().upUmeng("z020", "UnZip", "解压出来的游戏包为空");
            return UNZIP_FAILED_PREFIX+"解压出来的游戏包为空";
        }
    }

    /**
     * Copies the game's current folder to its offline path, but only when offline download is
     * enabled, gameId is not null, a local game record exists and an offline download entry
     * matches its id and version; if any is missing, nothing happens.
     */
    private void copyGameIdDirToOfflineDir(String gameId){
        if(!OfflineModeHelper.enableOfflineDownload()){
            return;
        }
        if(null==gameId){
            return;
        }

        SimpleGameBean gameBean=BBGame.getInstance().getLocalGameBeanJust(gameId);
        if(null==gameBean){
            return;
        }
        L.e("自研--UnzipFile4JTask", "copyGameIdDirToOfflineDir");
        DownloadInfo downloadInfo= BBGame.getInstance().getGameOfflineManager().checkOfflineGameIdExist(gameBean.getGameId(),gameBean.getVersion());
        if(null==downloadInfo){
            return;
        }

        //结束下载
        try {
            File downloadFile=FileUtils.getFileByPath(downloadInfo.getFileSavePath());
            if(null!=downloadFile&&downloadFile.exists()) {
                // The matching offline download is stopped only when its save file already exists;
                // an exception here is printed and the copy still goes ahead.
                DownloadManager.stopDownload(downloadInfo);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        L.e("自研--UnzipFile4JTask", "copyGameIdDirToOfflineDir1");
        String onlineGamePath=BBGame.getInstance().getGamePath(gameId);
        File onlineGameDir=FileUtils.getFileByPath(onlineGamePath);
        if(!FileUtils.isFileExists(onlineGameDir)){
            return;
        }
        L.e("自研--UnzipFile4JTask", "copyGameIdDirToOfflineDir2");
        String offlineGamePath=BBGame.getInstance().getOfflineGamePath(gameId);
        boolean isSuccess=FileUtils.copy(onlineGamePath,offlineGamePath, new FileUtils.OnReplaceListener() {
            @Override
            public boolean onReplace(File srcFile, File destFile) {
                return true;
            }
        });
        L.e("自研--UnzipFile4JTask", "copyGameIdDirToOfflineDir3："+isSuccess);
    }

    //删除不存在的差异文件
    private void deleteRedundant(File srcFile, File destFile) {
        // Compares names level by level: an entry of destFile missing from srcFile is deleted
        // unless named tmp or usr, and folders present in both are descended. Example: src {res,
        // main.js}, dest {res, old.js, usr} deletes old.js, keeps usr and recurses into res.
        if (FileUtils.isDir(destFile) && destFile.listFiles() != null && destFile.listFiles().length > 0) {
            String[] destFileList = destFile.list();
            String[] srcFileList = srcFile.list();
            // An empty or unreadable source level clears everything at this destination level, tmp
            // and usr included.
            if (srcFileList == null || srcFileList.length <= 0) {
                //如果源为空，目标不为空，直接清空目标文件夹
                FileUtils.deleteAllInDir(destFile);
            } else {
                for (String fileName : destFileList) {
                    if (!TextUtils.isEmpty(fileName)) {
                        if (ArrayUtils.contains(srcFileList, fileName)) {
                            //zip名字里存在目标文件
                            File destCase = new File(destFile, fileName);
                            if (FileUtils.isDir(destCase)) {
                                //目标文件夹
                                deleteRedundant(new File(srcFile, fileName), destCase);
                            }
                        } else {
                            //zip名字里不存在目标文件
                            if ("tmp".equals(fileName) || "usr".equals(fileName)) {
                                //保留tmp和usr
                            } else {
                                File destFileTmp = new File(destFile, fileName);
                                FileUtils.delete(destFileTmp);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 进度更新
     *
     * @param values 更新的值
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // A call with no values reports 0 rather than being skipped.
        if (values == null || values.length == 0) {
            if (listener != null) {
                listener.onProgress(0);
            }
        } else {
            L.d(TAG, "解压进度: " + ArrayUtils.toString(values));
            if (listener != null) {
                listener.onProgress(values[0]);
            }
        }
    }

    /**
     * 成功或失败结果
     *
     * @param result 结果值
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (listener != null) {
            // Success needs a non-empty result without the failure prefix; the result is then the
            // installed folder path.
            if (!TextUtils.isEmpty(result)&&!result.contains(UNZIP_FAILED_PREFIX)) {
                listener.result(true, result, "文件解压完成",fileList, false);
            } else {
                listener.result(false, null, result,fileList, false);
            }
        }
        L.e("计时:  ","解压完成");
    }

    /**
     * 取消
     */
    @Override
    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute after cancel, so the listener is told
        // here, with the last argument true to mark a cancellation.
        super.onCancelled();
        //停止解压线程
        if (zipFile != null && zipFile.getExecutorService() != null
                && !zipFile.getExecutorService().isShutdown()) {
            // shutdownNow interrupts zip4j's worker so extraction stops along with the task.
            zipFile.getExecutorService().shutdownNow();
            zipFile = null;
        }
        if (listener != null) {
            listener.result(false, null, "文件解压失败-解压取消",fileList,true);
        }
        L.e("计时:  ","解压取消");
    }

    /**
     * 根据路径获取zip文件
     */
    private ZipFile getZipFile(String src) {
        if (TextUtils.isEmpty(src)) {
            L.e(TAG, "解压源文件路径为空");
            return null;
        }
        ZipFile file = null;
        try {
            // Any constructor exception is logged and yields null, which doInBackground reports as
            // an unextractable file.
            file = new ZipFile(src);
        } catch (Exception zipArchiveException) {
            L.e(TAG, zipArchiveException);
        }
        return file;
    }

    private String getOutTmp(File fileOutEn) {
        // Example: outPath a/games/42 gives a/games/game-zip-tmp, so every target with the same
        // parent uses the same temp folder name.
        return fileOutEn.getParent() + "/game-zip-tmp";
    }
}
