/*
 * Owns every game audio player, keyed by a string id, and drives them for the service layer.
 * createSync checks that the file exists under destFolder, builds and synchronously prepares a
 * MediaPlayer subclass, optionally starts it, and only then caches it together with its own lock
 * object. Every later per-id call looks the id up and does nothing for an unknown id. onPause and
 * onResume walk the whole cache and use the isInitiativePause flag so that only what the host
 * pause stopped is resumed. State changes go out as AudioStateEvent JSON over the ServiceChannel
 * until onDestory releases everything and drops the channel.
 */
package com.ralbetec.android.game.adapter.audio;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Pair;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.adapter.exception.InvokeFailException;
import com.ralbetec.android.game.adapter.video.AudioFocusManager;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.ThreadUtils;
import com.ralbetec.jalnoren.jianmu.ServiceChannel;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 游戏音频
 */
class AudioServiceImpl implements IAudioService {

    /**
     * Maps an id to a (lock, player) pair. ConcurrentHashMap lets the lifecycle loops iterate and
     * remove while MediaPlayer callbacks remove entries from other threads. play, pause, onPause,
     * onResume and onDestory synchronize on the pair's first element.
     */
    private Map<String, Pair<Object, GameMediaPlayer>> mediaPlayerCache = new ConcurrentHashMap<>();
    /**
     * createSync refuses a new player once the cache already holds more entries than this.
     */
    private static final int MAX_AUDIO_COUNT = 32;//限制Audio实例数量
    /**
     * Focus is requested on each start in createSync, play and onResume, and released only in
     * onDestory.
     */
    private AudioFocusManager mAudioFocusManager;
    /**
     * Set to null by onDestory, after which sendAudioStateEvent drops every event.
     */
    private ServiceChannel serviceChannel;
    /**
     * Base folder for src paths; if it is never set, createSync builds a path that starts with
     * "null/".
     */
    private String destFolder;
    private String gameId;

    public AudioServiceImpl(String gameId, ServiceChannel serviceChannel) {
        this.serviceChannel = serviceChannel;
        this.gameId = gameId;
        mAudioFocusManager = new AudioFocusManager();
    }

    public void setDestFolder(String destFolder) {
        this.destFolder = destFolder;
    }

    /**
     * Restarts each player that is not playing and was not paused by the game. The volume is
     * forced to 1 or 0 by the game sound switch, so a value from setVolume is not kept. Each
     * player runs under its own lock and its own try, so one failing player does not stop the
     * loop.
     */
    public void onResume() {
        for (Map.Entry<String, Pair<Object, GameMediaPlayer>> stringGameMediaPlayerEntry : mediaPlayerCache.entrySet()) {
            if (stringGameMediaPlayerEntry.getValue() != null) {

                GameMediaPlayer gameMediaPlayer = stringGameMediaPlayerEntry.getValue().second;
                Object lock = stringGameMediaPlayerEntry.getValue().first;

                if (gameMediaPlayer != null) {
                    synchronized (lock) {
                        try {
                            if (!gameMediaPlayer.isPlaying() && !gameMediaPlayer.isInitiativePause) {

                                float volume = BBGame.getInstance().isGameSoundOpened() ? 1 : 0;
                                gameMediaPlayer.setVolume(volume, volume);
                                gameMediaPlayer.start();
                                mAudioFocusManager.requestTheAudioFocus(null);
                                sendAudioStateEvent(new AudioStateEvent(stringGameMediaPlayerEntry.getKey(), AudioStateEvent.EVENT_ONPLAY));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Pauses every playing player and marks it as not paused by the game, so onResume restarts it.
     * Players that are already idle are marked as game-paused and stay silent. Example: A is
     * playing and B was paused by pause(); after onPause A is false and B is true, so onResume
     * starts only A.
     */
    public void onPause() {
        for (Map.Entry<String, Pair<Object, GameMediaPlayer>> stringGameMediaPlayerEntry : mediaPlayerCache.entrySet()) {
            if (stringGameMediaPlayerEntry.getValue() != null) {

                GameMediaPlayer gameMediaPlayer = stringGameMediaPlayerEntry.getValue().second;
                Object lock = stringGameMediaPlayerEntry.getValue().first;

                if (gameMediaPlayer != null) {
                    synchronized (lock) {
                        try {
                            if (gameMediaPlayer.isPlaying()) {
                                gameMediaPlayer.pause();
                                gameMediaPlayer.isInitiativePause = false;//非主动暂停，onResume 时恢复播放
                                sendAudioStateEvent(new AudioStateEvent(stringGameMediaPlayerEntry.getKey(), AudioStateEvent.EVENT_ONPAUSE));
                            } else {
                                gameMediaPlayer.isInitiativePause = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops and releases every player and empties the cache. Removing entries while iterating is
     * allowed because ConcurrentHashMap iterators are weakly consistent.
     */
    public void onDestory() {

        for (Map.Entry<String, Pair<Object, GameMediaPlayer>> stringGameMediaPlayerEntry : mediaPlayerCache.entrySet()) {
            if (stringGameMediaPlayerEntry.getValue() != null) {

                GameMediaPlayer gameMediaPlayer = stringGameMediaPlayerEntry.getValue().second;
                Object lock = stringGameMediaPlayerEntry.getValue().first;

                if (gameMediaPlayer != null) {
                    synchronized (lock) {
                        try {
                            gameMediaPlayer.stop();
                            gameMediaPlayer.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The entry is removed even when stop or release threw, so no dead player stays
            // cached.
            mediaPlayerCache.remove(stringGameMediaPlayerEntry.getKey());
        }
        // 当前游戏结束，释放音频焦点
        mAudioFocusManager.releaseTheAudioFocus();
        serviceChannel = null;
    }

    /*
    创建内部 audio 实例
     */
    @Override
    public String createSync(GameAudioBean gameAudioBean) throws IOException, InvokeFailException {
        // Checks run in order: null bean, empty src, instance limit, then file existence. None of
        // them allocates a player.
        if (gameAudioBean == null || TextUtils.isEmpty(gameAudioBean.src)) {
            throw new InvokeFailException(gameAudioBean == null ? "gameAudioBean为空" : "播放地址为空");
        } else if (mediaPlayerCache.size() > MAX_AUDIO_COUNT) {
            L.e("====AudioServiceImpl====createSync====已达到32个音频实例，不再允许创建");
            throw new InvokeFailException("已达到32个音频实例，不再允许创建");
        } else {
            // Example: destFolder "/data/game" and src "sfx/hit.mp3" give
            // "/data/game/sfx/hit.mp3"; src is appended exactly as given.
            String audioPath = destFolder + "/" + gameAudioBean.src;
            File file = new File(audioPath);
            if (!file.exists()) {
                L.e("====AudioServiceImpl====createSync====audioPath文件不存在！");
                throw new IOException("audioPath = " + audioPath + " 文件不存在！");
            }

            // The id is fixed when the player is constructed, so both listeners can capture it
            // before the player is cached.
            GameMediaPlayer gameMediaPlayer = new GameMediaPlayer(gameAudioBean);
            gameMediaPlayer.setOnCompletionListener(new SoundOnCompletionListener(gameMediaPlayer.audioId));
            gameMediaPlayer.setOnErrorListener(new SoundOnErrorListener(gameMediaPlayer.audioId));

            // The bean's volume is applied first; with autoplay the game sound switch replaces it
            // below.
            gameMediaPlayer.setLooping(gameAudioBean.loop);
            gameMediaPlayer.setVolume((float) gameAudioBean.volume, (float) gameAudioBean.volume);
            // prepare() is synchronous, so createSync blocks until the player is ready. On failure
            // the player is released and the exception rethrown, so nothing is cached and no id is
            // returned.
            try {
                gameMediaPlayer.setDataSource(audioPath);
                gameMediaPlayer.prepare();
            } catch (IOException | RuntimeException e) {
                gameMediaPlayer.release();
                throw e;
            }
            // Without autoplay the player is flagged as game-paused, so onResume does not start
            // it.
            if (gameAudioBean.autoplay) {
                float volume = BBGame.getInstance().isGameSoundOpened() ? 1 : 0;
                gameMediaPlayer.setVolume(volume, volume);
                gameMediaPlayer.start();
                mAudioFocusManager.requestTheAudioFocus(null);
                sendAudioStateEvent(new AudioStateEvent(gameMediaPlayer.audioId, AudioStateEvent.EVENT_ONPLAY));
            } else {
                gameMediaPlayer.isInitiativePause = true;
            }
            // The player is cached only after a successful prepare, with a new lock object for
            // each player.
            mediaPlayerCache.put(gameMediaPlayer.audioId, new Pair<Object, GameMediaPlayer>(new Object(), gameMediaPlayer));

            return gameMediaPlayer.audioId;
        }
    }

    /*
     * 获取音频总时长 单位ms
     */
    @Override
    public long getDuration(String id) {
        // An unknown id and a pair without a player both give 0, the same value as a zero-length
        // clip.
        Pair<Object, GameMediaPlayer> pair = mediaPlayerCache.get(id);
        if (pair == null) {
            return 0;
        }

        GameMediaPlayer gameMediaPlayer = pair.second;

        if (gameMediaPlayer != null) {
            return gameMediaPlayer.getDuration();
        }

        return 0;
    }

    /*
     * 获取音频当前播放位置 单位ms
     */
    @Override
    public long getCurrentTime(String id) {
        // Position in milliseconds as reported by MediaPlayer, or 0 for an unknown id.
        Pair<Object, GameMediaPlayer> pair = mediaPlayerCache.get(id);
        if (pair == null) {
            return 0;
        }

        GameMediaPlayer gameMediaPlayer = pair.second;

        if (gameMediaPlayer != null) {
            return gameMediaPlayer.getCurrentPosition();
        }

        return 0;
    }

    /*
    播放音频
     */
    @Override
    public void play(String id) {

        // A player that is already playing is skipped, so repeated play calls send onPlay only
        // once. Clearing isInitiativePause lets onResume restart this player after a host pause.
        Pair<Object, GameMediaPlayer> pair = mediaPlayerCache.get(id);
        if (pair == null) {
            return;
        }

        GameMediaPlayer gameMediaPlayer = pair.second;
        Object lock = pair.first;

        if (gameMediaPlayer != null) {
            synchronized (lock) {
                try {
                    if (!gameMediaPlayer.isPlaying()) {
                        float volume = BBGame.getInstance().isGameSoundOpened() ? 1 : 0;
                        gameMediaPlayer.setVolume(volume, volume);
                        gameMediaPlayer.start();
                        gameMediaPlayer.isInitiativePause = false;
                        mAudioFocusManager.requestTheAudioFocus(null);
                        sendAudioStateEvent(new AudioStateEvent(id, AudioStateEvent.EVENT_ONPLAY));
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
    暂停播放音频
     */
    @Override
    public void pause(String id) {
        // Only a playing player is paused and reports onPause. Marking it game-paused keeps
        // onResume from restarting it.
        Pair<Object, GameMediaPlayer> pair = mediaPlayerCache.get(id);
        if (pair == null) {
            return;
        }

        GameMediaPlayer gameMediaPlayer = pair.second;
        Object lock = pair.first;

        if (gameMediaPlayer != null) {
            synchronized (lock) {
                try {
                    if (gameMediaPlayer.isPlaying()) {
                        gameMediaPlayer.pause();
                        gameMediaPlayer.isInitiativePause = true;
                        sendAudioStateEvent(new AudioStateEvent(id, AudioStateEvent.EVENT_ONPAUSE));
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
    终止音频播放
    同时把进度信息进行重置
     */
    @Override
    public void stop(String id) {
        // Uses pause plus seekTo(0) instead of MediaPlayer.stop, which would leave the player
        // needing prepare again before start, so play can restart it from the beginning. onStop is
        // sent even if pause or seekTo threw.
        Pair<Object, GameMediaPlayer> pair = mediaPlayerCache.get(id);
        if (pair == null) {
            return;
        }

        GameMediaPlayer gameMediaPlayer = pair.second;

        if (gameMediaPlayer != null) {
            try {
                gameMediaPlayer.pause();
                gameMediaPlayer.seekTo(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            gameMediaPlayer.isInitiativePause = true;
            sendAudioStateEvent(new AudioStateEvent(id, AudioStateEvent.EVENT_ONSTOP));
        }
    }

    /*
    进度跳转
     */
    @Override
    public void seek(String id, long value) {

        // The cast to int keeps only the low 32 bits, so a position of 4294967296 ms becomes 0.
        Pair<Object, GameMediaPlayer> pair = mediaPlayerCache.get(id);
        if (pair == null) {
            return;
        }

        GameMediaPlayer gameMediaPlayer = pair.second;

        if (gameMediaPlayer != null) {
            gameMediaPlayer.seekTo((int) value);
        }
    }

    /*
    销毁当前音频
    对应的音频资源 也会被销毁
     */
    @Override
    public void destroy(String id) {

        // stop then release frees the native player. The entry is removed either way, so every
        // later call treats the id as unknown, and no event is sent.
        Pair<Object, GameMediaPlayer> pair = mediaPlayerCache.get(id);
        if (pair == null) {
            return;
        }

        GameMediaPlayer gameMediaPlayer = pair.second;

        if (gameMediaPlayer != null) {
            try {
                gameMediaPlayer.stop();
                gameMediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mediaPlayerCache.remove(id);
    }

    @Override
    public void setLoop(String id, boolean loop) {
        Pair<Object, GameMediaPlayer> pair = mediaPlayerCache.get(id);
        if (pair == null) {
            return;
        }

        GameMediaPlayer gameMediaPlayer = pair.second;

        if (gameMediaPlayer != null) {
            gameMediaPlayer.setLooping(loop);
        }
    }

    /**
     * The value is cast to float and applied to both channels; the next play or onResume
     * overwrites it with 1 or 0.
     */
    @Override
    public void setVolume(String id, double value) {
        Pair<Object, GameMediaPlayer> pair = mediaPlayerCache.get(id);
        if (pair == null) {
            return;
        }

        GameMediaPlayer gameMediaPlayer = pair.second;

        if (gameMediaPlayer != null) {
            gameMediaPlayer.setVolume((float) value, (float) value);
        }
    }

    /**
     * Reads the channel once into a local, so onDestory clearing the field cannot null it between
     * the check and the send. Serialization or send failures are only printed.
     */
    public void sendAudioStateEvent(AudioStateEvent event) {
        ServiceChannel channel = serviceChannel;
        if (channel == null || event == null) {
            return;
        }
        try {
            channel.sendEventAsync(AudioStateEvent.EVENT_AUDIO_STATE, GsonUtils.toJson(event));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the state overload, but sent under the error event name.
     */
    public void sendAudioStateEvent(AudioStateEvent.ErrorStateEvent event) {
        ServiceChannel channel = serviceChannel;
        if (channel == null || event == null) {
            return;
        }
        try {
            channel.sendEventAsync(AudioStateEvent.ErrorStateEvent.EVENT_AUDIO_ERROR_STATE, GsonUtils.toJson(event));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    添加是否是主动Pause
     */
    class GameMediaPlayer extends MediaPlayer {

        /**
         * Field initializers run before the constructor body, so the id is the player's hashCode
         * as a decimal string.
         */
        public String audioId = hashCode() + "";
        public GameAudioBean gameAudioBean;
        /**
         * True when the game paused or stopped the player, or it was created without autoplay.
         * False after play or a host onPause, and onResume reads it.
         */
        public boolean isInitiativePause;

        public GameMediaPlayer(GameAudioBean gameAudioBean) {
            this.gameAudioBean = gameAudioBean;
        }
    }

    /**
     * Releases the failed player off the callback thread and forgets its id at once.
     */
    class SoundOnErrorListener implements MediaPlayer.OnErrorListener {

        private String audioId;

        public SoundOnErrorListener(String audioId) {
            this.audioId = audioId;
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (mp != null) {
                // stop and release run on a cached pool thread. An IllegalStateException from stop
                // is caught on its own so that release still runs.
                ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Object>() {
                    @Override
                    public Object doInBackground() throws Throwable {
                        try {
                            MediaPlayer mediaPlayer = mp;
                            if (mediaPlayer == null) {
                                return null;
                            }
                            try {
                                mediaPlayer.stop();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                            mediaPlayer.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(Object result) {
                    }
                });
            }
            // Removed before the error event is sent, so later calls with this id do nothing.
            mediaPlayerCache.remove(audioId);
            sendAudioStateEvent(new AudioStateEvent.ErrorStateEvent(audioId, "what=" + what + " extra=" + extra));
            L.e("====AudioServiceImpl====SoundOnErrorListener====播放音频失败what=" + what + " extra=" + extra);
            // Returning false makes MediaPlayer also call the OnCompletionListener.
            return false;
        }
    }


    class SoundOnCompletionListener implements MediaPlayer.OnCompletionListener {

        private String audioId;

        public SoundOnCompletionListener(String audioId) {
            this.audioId = audioId;
        }

        /**
         * Sends onEnded only for non-looping playback, and catches exceptions from a player in a
         * bad state.
         */
        @Override
        public void onCompletion(MediaPlayer mp) {
            try {
                if (mp != null && !mp.isLooping()) {
                    sendAudioStateEvent(new AudioStateEvent(audioId, AudioStateEvent.EVENT_ONENDED));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
