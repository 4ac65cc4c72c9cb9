/*
 * Unpacks a resource zip for an installed game into a temporary sibling folder, then moves it to
 * the game folder's res subfolder. doInBackground uses the same argument checks and
 * ProgressMonitor polling as UnzipFile4JTask, but fails when the game folder does not exist
 * instead of creating one. After a successful move it deletes the source zip, when that came from
 * the download folder, together with the offline copy at getOfflineGamePath(gameId). While
 * isRestarted is true, the listener hears nothing on completion or cancel, though a cancel still
 * stops zip4j.
 */
package com.ralbetec.android.game.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.interfaces.IUnZipListener;
import com.ralbetec.android.util.ArrayUtils;
import com.ralbetec.android.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.progress.ProgressMonitor;

public class UnzipFileOfflineResTask extends AsyncTask<String, Integer, String> {
    private final String UNZIP_FAILED_PREFIX = "文件解压失败,";
    private static final String TAG = "自研--"+"UnzipFileOfflineResTask";
    private IUnZipListener listener;//解压接口
    private ZipFile zipFile;
    private String gameId;
    /**
     * While true, onPostExecute and onCancelled report nothing to the listener; starts false and
     * changes only through setRestarted.
     */
    private boolean isRestarted;
    private Map<String,Long> fileList=new HashMap<>();

    /**
     * 构造
     */
    public UnzipFileOfflineResTask(IUnZipListener listener) {
        super();
        this.listener = listener;
        this.isRestarted=false;
    }

    /**
     * Used in the missing-folder message and to find the offline copy to delete after success; set
     * it before execute().
     */
    public void setGameId(String gameId){
        this.gameId=gameId;
    }

    public String getGameId(){
        return this.gameId;
    }

    public boolean isRestarted() {
        return isRestarted;
    }

    public void setRestarted(boolean restarted) {
        isRestarted = restarted;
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
     * params[1]：游戏目录路径，解压内容移动到其下的res文件夹
     */
    @Override
    protected String doInBackground(String... params) {
        L.d(TAG, "解压参数: " + ArrayUtils.toString(params));
        if (params == null || params.length < 2) {
            BBGame.getInstance().upUmeng("z020", "UnZip", "解压目标文件路径为空");
            return UNZIP_FAILED_PREFIX+"解压目标文件路径为空";
        }
        String src = params[0];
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
        // Example: outPath a/games/42 extracts into a/games/game-res-zip-tmp, which is removed
        // first if left over.
        String outPathTem=getOutTmp(FileUtils.getFileByPath(outPath));
        if(FileUtils.isFileExists(outPathTem)){
            //先删除旧的临时文件夹
            FileUtils.delete(outPathTem);
        }
        L.d(TAG, "解压目标路径: " + src);
        ProgressMonitor pm = zipFile.getProgressMonitor();
        zipFile.setRunInThread(true);
        try {
            // Runs on zip4j's executor because of setRunInThread, so this call returns before
            // extraction is done.
            zipFile.extractAll(outPathTem);//实际解压目标：game-res-zip-tmp
        } catch (ZipException e) {
            BBGame.getInstance().upBugly(e);
            return UNZIP_FAILED_PREFIX+"解压库解压失败，" + e.getMessage();
        }
        // Same polling as UnzipFile4JTask: 100 ms steps until done, stopped, paused, or cancelled.
        while (pm != null && pm.getState() == ProgressMonitor.State.BUSY && !pm.isPause() && !pm.isCancelAllTasks() && !isCancelled()) {
            if (pm.getWorkCompleted() >= pm.getTotalWork()) {
                break;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                L.e(TAG, e);
            }
            publishProgress((int) pm.getPercentDone());
        }
        // Cancellation is checked before the monitor result so it wins over any error raised while
        // zip4j was stopped.
        if (isCancelled()) {
            BBGame.getInstance().upUmeng("z020", "UnZip", "解压取消");
            return UNZIP_FAILED_PREFIX+"解压取消";
        }
        if (pm != null && pm.getResult() == ProgressMonitor.Result.ERROR) {
            BBGame.getInstance().upBugly(pm.getException());
            return UNZIP_FAILED_PREFIX+"解压库解压失败，" + pm.getException().getMessage();
        }
        // Only a non-empty extraction goes on; otherwise the package is reported as empty.
        if (FileUtils.isDir(outPathTem) && FileUtils.getFileByPath(outPathTem).listFiles() != null && FileUtils.getFileByPath(outPathTem).listFiles().length != 0) {
            File destDir=FileUtils.getFileByPath(outPath);

            //第1步先判断目标文件夹是否存在
            if (!FileUtils.isDir(destDir)) {//本来就是需要解压到目标文件夹，如果目标文件夹都不存在，直接按游戏版本更新失败
                return UNZIP_FAILED_PREFIX+"旧游戏文件夹不存在，gameId=" + gameId;
            }

            //第2步把解压后的res文件夹移动到目标文件夹下，重命名为res
            L.e(TAG, "文件解压到 " + outPathTem);
            // The whole temp folder is moved to outPath/res, for example a/games/42/res, with the
            // replace callback answering true for every clash.
            String outPathResTmp=outPath+"/res";
            boolean result = FileUtils.move(outPathTem, outPathResTmp, new FileUtils.OnReplaceListener() {
                @Override
                public boolean onReplace(File srcFile, File destFile) {
                    return true;
                }
            });
            L.e(TAG, "移动" +outPathTem+"到" +outPathResTmp);
            L.e(TAG,"outPathRes.size:--"+FileUtils.getSize(outPathResTmp));
            //第3步删除临时文件夹
            FileUtils.deleteAllInDir(outPathTem);
            L.e(TAG, "删除" +outPathTem);
            L.e(TAG,"outPathRes.size:----"+FileUtils.getSize(outPathResTmp));
            // The temp cleanup above runs regardless of the move result; only a successful move
            // deletes the source zip and the old offline copy, and only when the zip came from the
            // download folder.
            if (result) {
                if (!TextUtils.isEmpty(BBGame.getInstance().getGameDownloadPath("")) && src.startsWith(BBGame.getInstance().getGameDownloadPath(""))) {
                    FileUtils.delete(src);
                    deleteLastVersionOfflineGameFile(gameId);
                    L.e(TAG, "删除" + src);
                }
                return outPath;
            } else {
                return UNZIP_FAILED_PREFIX+"旧游戏文件夹存在，移动解压文件到游戏目录失败，" +
                        "移动" + outPathTem + "到" + outPath;
            }
        }else {
            BBGame.getInstance().upUmeng("z020", "UnZip", "解压出来的游戏包为空");
            return UNZIP_FAILED_PREFIX+"解压出来的游戏包为空";
        }
    }

    /**
     * Deletes whatever is at getOfflineGamePath(gameId), file or folder, when it exists.
     */
    private void deleteLastVersionOfflineGameFile(String gameId){
        File lastVersionOfflineGameFile=FileUtils.getFileByPath(BBGame.getInstance().getOfflineGamePath(gameId));
        if(FileUtils.isFileExists(lastVersionOfflineGameFile)){
            FileUtils.delete(lastVersionOfflineGameFile);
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
        // A restarted task reports no outcome to the listener.
        if(isRestarted){
            return;
        }

        if (listener != null) {
            // Success needs a non-empty result free of the failure prefix; the result is then
            // outPath.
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
        super.onCancelled();
        //停止解压线程
        if (zipFile != null && zipFile.getExecutorService() != null
                && !zipFile.getExecutorService().isShutdown()) {
            // Interrupts zip4j's worker so extraction stops along with the task.
            zipFile.getExecutorService().shutdownNow();
            zipFile = null;
        }

        // The executor is stopped above before this check, so a restarted task still halts
        // extraction.
        if(isRestarted){
            return;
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
        return fileOutEn.getParent() + "/game-res-zip-tmp";
    }
}
