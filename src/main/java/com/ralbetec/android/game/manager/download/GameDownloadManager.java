/*
 * Keeps one download worker per game id and sends each download request to that game's worker,
 * reusing a registered one or creating a new one. Both public methods are synchronized on the
 * manager, so a request and destroy never interleave. destroy stops every non-null worker and
 * removes it from the map, so later requests start fresh workers.
 */
package com.ralbetec.android.game.manager.download;

import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.interfaces.IUpdateListener;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 游戏下载的管理器
 */
public class GameDownloadManager {
    private static final String TAG = "自研--GameDownloadManager";
    private Map<String, GameDownloadThread> gameDownloadMap;

    public GameDownloadManager() {
        gameDownloadMap = new ConcurrentHashMap<>();
    }

    public synchronized void downloadGame(boolean isGame, SimpleGameBean gameBean, boolean isDownloading, IUpdateListener listener) {
        // The download mode is set to 0 on every request, whatever value the bean held before.
        gameBean.setDownloadMode(0);
        GameDownloadThread gameDownloadThread = null;
        if(!gameDownloadMap.isEmpty() && gameDownloadMap.get(gameBean.getGameId()) != null){
            gameDownloadThread = gameDownloadMap.get(gameBean.getGameId());
            if(gameDownloadThread == null){
                gameDownloadThread = new GameDownloadThread();
            }
        }else {
            gameDownloadThread = new GameDownloadThread();
        }
        gameDownloadThread.downloadGame(isGame, gameBean, isDownloading, listener);
        // A new worker is registered only after its download call has been issued; putting back an
        // existing worker leaves the map unchanged.
        gameDownloadMap.put(gameBean.getGameId(), gameDownloadThread);
    }

    public synchronized void destroy(){
        if(!gameDownloadMap.isEmpty()){
            Iterator<Map.Entry<String, GameDownloadThread>> iterator = gameDownloadMap.entrySet().iterator();
            if(iterator != null){
                while (iterator.hasNext()){
                    Map.Entry<String, GameDownloadThread> next = iterator.next();
                    if(next != null && next.getValue() != null){
                        next.getValue().destroy();
                        // Removing through the iterator empties the map while it is being walked.
                        iterator.remove();
                    }
                }
            }
        }
    }
}
