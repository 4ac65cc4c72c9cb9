/*
 * Deletes a list of games off the UI thread and reports each result back to a callback.
 * doInBackground walks the ids in order: it kills a running game's process, clears its files
 * through BBGame, and removes the matching download record only when clearing succeeded. Each
 * outcome travels through publishProgress as a pair of strings, which onProgressUpdate turns back
 * into a success or failure callback. onPostExecute then reloads the local game list and signals
 * completion.
 */
package com.ralbetec.android.game;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralbetec.android.game.muiltprocess.ProcessInfoManager;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;

import java.util.List;

public class GameDeleteTask extends AsyncTask<Void, String, Boolean> {
    private List<String> mGameIdList;
    private GameDeleteCallback mCallback;

    public GameDeleteTask(List<String> gameIdList, GameDeleteCallback callback) {
        this.mGameIdList = gameIdList;
        this.mCallback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // A null or empty list publishes nothing, so the caller only sees the list reload and
        // onAllGameDeletedCompleted.
        if (null == mGameIdList) {
            return true;
        } else if (mGameIdList.isEmpty()) {
            return true;
        } else {
            // Progress values are always ["true" or "false", gameId], and onProgressUpdate relies
            // on that order.
            for (String gameId : mGameIdList) {
                //删除游戏
                boolean deleteResult = deleteGame(gameId);
                //同步删除游戏下载信息
                deleteGameDownloadInfo(deleteResult, gameId);
                //回馈给页面
                publishProgress(String.valueOf(deleteResult), gameId);
            }
        }

        return true;
    }

    /**
     * 删除游戏本地文件
     *
     * @param gameId 游戏id
     * @return 删除结果
     */
    private boolean deleteGame(String gameId) {
        // A null or empty id counts as a failed deletion and is reported through
        // onGameDeletedFailed.
        if (TextUtils.isEmpty(gameId)) {
            return false;
        }

        //如果游戏正在运行，杀死游戏进程
        if (BBGame.getInstance().isGameRunning(gameId)) {
            ProcessInfoManager.getDefault().killProcessWithGameId(gameId);
        }

        return BBGame.getInstance().clearGame(gameId);
    }

    /**
     * 删除游戏下载数据
     *
     * @param deleteResult 标识游戏是否删除成功
     * @param gameId       游戏id
     */
    private void deleteGameDownloadInfo(boolean deleteResult, String gameId) {
        //游戏删除失败时不删除下载数据
        if (!deleteResult) {
            // If the game files could not be cleared, the download record is kept.
            return;
        }

        //Id为空，无法查找下载数据
        if (TextUtils.isEmpty(gameId)) {
            return;
        }

        //通过 gameid 获取下载数据
        DownloadInfo downloadInfo = DownloadManager.getDownloadInfoByGameId(gameId);

        if (null == downloadInfo) {
            return;
        }

        //删除下载数据
        DownloadManager.removeDownload(downloadInfo);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        if (null == mCallback) {
            return;
        }

        if (values[0].equalsIgnoreCase(String.valueOf(true))) {
            mCallback.onGameDeletedSuccess(values[1]);
        } else {
            mCallback.onGameDeletedFailed(values[1]);
        }

    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // The list is reloaded even when there is no callback, and before
        // onAllGameDeletedCompleted fires.
        BBGame.getInstance().reloadLocalGameList();

        if (null == mCallback) {
            return;
        }

        mCallback.onAllGameDeletedCompleted();
    }

    public interface GameDeleteCallback {
        void onGameDeletedSuccess(String gameId);

        void onGameDeletedFailed(String gameId);

        void onAllGameDeletedCompleted();
    }
}
