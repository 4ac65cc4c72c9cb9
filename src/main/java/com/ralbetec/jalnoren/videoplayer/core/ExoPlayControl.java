/*
 * Wraps an ExoPlayer behind IPlayControl: initPlayer attaches it to a PlayerView, and playPrepare
 * feeds it progressive media read through a shared on-disk cache that falls back to local or HTTP
 * sources. The anonymous listener logs player events and forwards loading, playback-state,
 * playing, first-frame and error events to the IVideoPlayCallback. The lifecycle methods check the
 * SDK level: at 23 and below the player is released in onPause and rebuilt in onResume, while
 * above 23 it is built in onStart and only paused and resumed. releasePlayer saves playWhenReady
 * and the content position, and initExoPlayer uses them to re-prepare currentUri and seek back.
 */
package com.ralbetec.jalnoren.videoplayer.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.ralbetec.jalnoren.videoplayer.core.common.L;
import com.ralbetec.jalnoren.videoplayer.core.common.NetReceiver;
import com.ralbetec.jalnoren.videoplayer.core.exception.VideoException;
import com.ralbetec.jalnoren.videoplayer.core.interfaces.IPlayControl;
import com.ralbetec.jalnoren.videoplayer.core.interfaces.IVideoPlayCallback;

import java.io.File;

public class ExoPlayControl implements IPlayControl {
    protected IVideoPlayCallback callback;
    /**
     * Static, so every instance in the process shares one cache; getDownloadCache creates it on
     * first use.
     */
    private static Cache cache;
    /**
     * Last URI handed to playPrepare; initExoPlayer re-prepares it after a rebuild, and it is
     * cleared when playback ends with playWhenReady set, so a finished video is not restored.
     */
    private Uri currentUri;
    private DataSource.Factory dataSourceFactory;
    /**
     * Read only while the player is being built, so a change through setRendererMode applies to
     * the next player, not the current one.
     */
    private int extensionRendererMode = DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
    private NetReceiver netReceiver;
    private PlayerView playerView;
    private ExoPlayer player;
    protected final Context context;
    /**
     * Written by releasePlayer and read back by initExoPlayer when it restores currentUri.
     */
    private long resumePosition;
    private boolean resumePlayWhenReady;
    private static final String downloadsDirName = "downloads";
    /**
     * Static and resolved once, so the first context to ask fixes the directory for the whole
     * process.
     */
    private static File storageDir;
    private static DatabaseProvider databaseProvider;
    /**
     * Set in onPause above SDK 23 and checked in onResume, so that playback restarts only if it
     * was running when the pause happened.
     */
    private boolean pausedPlayWhenReady = false;
    /**
     * Last playback state forwarded to the callback, also read by isIdle; it starts at 0, which
     * differs from every Player.STATE_* value, so the first reported state is always forwarded.
     */
    private int playbackState;
    private Player.Listener playerListener = new Player.Listener() {

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            L.i("onLoadingChanged:" + isLoading);
            if (callback != null) {
                callback.onLoadingChanged(isLoading);
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            L.i("onPositionDiscontinuity" + " reason:" + reason);
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            L.i("onPlaybackParametersChanged" + " playbackParameters:" + playbackParameters.toString());
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            L.i("onPlaybackStateChanged playbackState:" + playbackState);
        }

        // The callback hears only real state changes: if playWhenReady toggles while the state
        // stays the same, the event is logged but not forwarded.
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            L.i("onPlayStateChanged" + " playWhenReady:" + playWhenReady + " playbackState:" + playbackState);
            if (playWhenReady && playbackState == Player.STATE_ENDED) {
                currentUri = null;
            }
            if (ExoPlayControl.this.playbackState != playbackState) {
                ExoPlayControl.this.playbackState = playbackState;
                if (callback != null) {
                    callback.onPlayStateChanged(playWhenReady, ExoPlayControl.this.playbackState);
                }
            }
        }

        // Both branches report the same error code and pass 0 as the first argument; they differ
        // only in whether the library message is appended.
        @Override
        public void onPlayerError(PlaybackException error) {
            if (error == null) {
                L.i("onPlayerError" + " PlaybackException: PlaybackException 为空");
                if (callback != null) {
                    VideoException videoException = new VideoException("播放资源出现问题：视频未知播放错误-");
                    videoException.setErrorCode(2009);
                    callback.onPlayFailed(0, videoException);
                }
            } else {
                L.i("onPlayerError PlaybackException:" + error.toString());
                if (callback != null) {
                    VideoException videoException = new VideoException("播放资源出现问题：视频未知播放错误-" + error.getMessage());
                    videoException.setErrorCode(2009);
                    callback.onPlayFailed(0, videoException);
                }
            }
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
            L.i("onPlaybackSuppressionReasonChanged" + " playbackSuppressionReason:" +
                    playbackSuppressionReason);
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            L.i("onIsPlayingChanged " + isPlaying);
            if (callback != null) {
                callback.onIsPlayingChanged(isPlaying);
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            L.i("onRepeatModeChanged" + " repeatMode:" + repeatMode);
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            L.i("onShuffleModeEnabledChanged" + " shuffleModeEnabled:" + shuffleModeEnabled);
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            L.i("onTimelineChanged" + " reason:" + reason);
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
            L.i("onSurfaceSizeChanged width = " + width + " height = " + height);
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            if (videoSize != null) {
                L.i("onVideoSizeChanged width = " + videoSize.width + " height = " + videoSize.height +
                        " unappliedRotationDegrees = " + videoSize.unappliedRotationDegrees +
                        " pixelWidthHeightRatio = " + videoSize.pixelWidthHeightRatio);
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            L.i("onRenderedFirstFrame");
            if (callback != null) {
                callback.onRenderedFirstFrame();
            }
        }

        public void onSeekProcessed () {
            L.i("onSeekProcessed");
        }

        @Override
        public void onTracksChanged (Tracks tracks) {
            L.i("onTracksChanged:");
        }
    };

    /**
     * Only stores the context and callback; no player exists until initPlayer is called.
     */
    public ExoPlayControl(Context mContext, IVideoPlayCallback callback) {
        context = mContext;
        this.callback = callback;
    }

    /**
     * Prefers the app-specific external files directory and falls back to internal storage when
     * the external one is unavailable and null is returned.
     */
    private File getStorageDir() {
        if (storageDir == null) {
            storageDir = context.getExternalFilesDir(/* type= */ null);
            if (storageDir == null) {
                storageDir = context.getFilesDir();
            }
        }
        return storageDir;
    }

    /**
     * The user agent is built from the app context and a fixed application name, and it is sent on
     * every HTTP request the upstream source makes.
     */
    private HttpDataSource.Factory buildHttpDataSourceFactory() {
        return new DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(context, "ExoPlayerDemo"));
    }

    /**
     * Does nothing if a player already exists, so repeated lifecycle calls are harmless;
     * playerView must already have been set by initPlayer, because the new player is attached to
     * it here.
     */
    private void initExoPlayer() {
        if (player == null) {
            player = new ExoPlayer.Builder(context)
                    .setRenderersFactory(new DefaultRenderersFactory(context)
                            .setExtensionRendererMode(extensionRendererMode)
                            .setEnableDecoderFallback(true))
                    .build();

            // Default for a fresh player; when a saved URI exists, the restore branch below
            // replaces it with the saved playWhenReady.
            player.setPlayWhenReady(true);
            playerView.setPlayer(player);
            player.addListener(playerListener);

            // Rebuilt with each player, though the cache underneath is the same static instance
            // each time.
            dataSourceFactory = buildDataSourceFactory();

            // Restores the state that releasePlayer saved: for example, a player released while
            // paused at 42,000 ms is rebuilt paused, with the same URI prepared and seeked to
            // 42,000 ms.
            if (currentUri != null) {
                player.setPlayWhenReady(resumePlayWhenReady);
                playPrepare(currentUri);
                player.seekTo(resumePosition);
            }
        }
    }

    /**
     * Unregisters through the application context, matching registerNetReceiver; clearing the
     * field lets a later onStart register again.
     */
    private void unregisterNetReceiver() {
        if (netReceiver != null) {
            context.getApplicationContext().unregisterReceiver(netReceiver);
            netReceiver = null;
        }
    }

    private void registerNetReceiver() {
        if (netReceiver == null) {
            IntentFilter netIntentFilter = new IntentFilter();
            netIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // The subclass keeps NetReceiver's own handling through super and then only tells the
            // callback that connectivity changed; it does not check what the new state is.
            netReceiver = new NetReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    super.onReceive(context, intent);
                    if (callback != null) {
                        callback.onConnectStateChanged();
                    }
                }
            };
            context.getApplicationContext().registerReceiver(netReceiver,
                    netIntentFilter);
        }
    }

    /**
     * Read-only cache layer: cached spans are read from files, and the null write sink means data
     * fetched upstream is never stored. FLAG_IGNORE_CACHE_ON_ERROR sends reads straight upstream
     * after a cache read error.
     */
    private static CacheDataSource.Factory buildCacheDataSourceFactory(
            DataSource.Factory upstreamFactory, Cache cache) {
        return new CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(upstreamFactory)
                .setCacheReadDataSourceFactory(new FileDataSource.Factory())
                .setCacheWriteDataSinkFactory(null)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
                .setEventListener(null);
    }

    /**
     * Static and lazily created; the database holds SimpleCache's index.
     */
    private DatabaseProvider getDatabaseProvider() {
        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(context);
        }
        return databaseProvider;
    }

    /**
     * SimpleCache allows only one instance per directory, which is why it is kept in a static
     * field. NoOpCacheEvictor never removes content, so entries are deleted only by code outside
     * this class.
     */
    private synchronized Cache getDownloadCache() {
        if (cache == null) {
            File downloadContentDirectory = new File(getStorageDir(), downloadsDirName);
            cache = new SimpleCache(
                    downloadContentDirectory,
                    new NoOpCacheEvictor(),
                    getDatabaseProvider());
        }
        return cache;
    }


    /**
     * Read order is the cache first, then DefaultDataSource, which handles file, asset and content
     * URIs itself and sends http(s) to the factory built above.
     */
    private DataSource.Factory buildDataSourceFactory() {
        DefaultDataSource.Factory upstreamFactory =
                new DefaultDataSource.Factory(context, buildHttpDataSourceFactory());
        DataSource.Factory downloadCacheSource = buildCacheDataSourceFactory(upstreamFactory,
                getDownloadCache());
        return downloadCacheSource;
    }

    @Override
    public long getCurrentPosition() {
        // These getters return neutral defaults (0 or STATE_IDLE) before initPlayer or after
        // release, instead of touching a null player.
        return isInitialized() ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return isInitialized() ? player.getDuration() : 0;
    }

    @Override
    public int getPlaybackState() {
        return isInitialized() ? player.getPlaybackState() : Player.STATE_IDLE;
    }

    @Override
    public float getVolume() {
        return isInitialized() ? player.getVolume() : 0;
    }

    /**
     * Must run before any playback call. The view's built-in controls are hidden, so the caller
     * drives play, pause and seek through this interface.
     */
    @Override
    public void initPlayer(PlayerView playerView) {
        this.playerView = playerView;

        this.playerView.setUseController(false);

        this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        this.playerView.requestFocus();

        initExoPlayer();
    }

    @Override
    public boolean isBuffer() {
        return isInitialized() && player.getPlaybackState() == ExoPlayer.STATE_BUFFERING;
    }

    @Override
    public boolean isIdle() {
        // Reads the cached field rather than the player, so it reflects the last state forwarded
        // to the callback.
        return isInitialized() && playbackState == ExoPlayer.STATE_IDLE;
    }

    @Override
    public boolean isInitialized() {
        return player != null;
    }

    @Override
    public boolean isPause() {
        // A player that is buffering with playWhenReady false does not count as paused; only the
        // READY state does.
        return isInitialized() && !player.getPlayWhenReady() && player.getPlaybackState() == ExoPlayer.STATE_READY;
    }

    @Override
    public boolean isPlaying() {
        return isInitialized() && player.isPlaying();
    }

    @Override
    public void onDestroy() {
        releasePlayer();
    }

    @Override
    public void onPause() {

        // At SDK 23 and below the player is fully released. The callback is saved and put back
        // because releasePlayer nulls it, so it survives to the rebuild in onResume. Above 23 the
        // player stays alive and is only paused, and its previous playWhenReady is remembered.
        if (playerView != null) {
            if (Util.SDK_INT <= 23) {
                playerView.onPause();
                IVideoPlayCallback savedCallback = callback;
                releasePlayer();
                callback = savedCallback;
            } else {
                pausedPlayWhenReady = player.getPlayWhenReady();
                player.setPlayWhenReady(false);
            }
        }
    }

    @Override
    public void onResume() {

        // A rebuild also happens above SDK 23 when no player exists, for example after onDestroy
        // or an explicit releasePlayer; the restart below then applies only if onPause recorded
        // playback as running.
        if (Util.SDK_INT <= 23 || player == null) {
            initExoPlayer();
            if (playerView != null) {
                playerView.onResume();
            }
        }

        if (playerView != null) {
            if (pausedPlayWhenReady) {
                player.setPlayWhenReady(true);
            }
        }
    }

    @Override
    public void onStart() {
        // Above SDK 23 the player is built here rather than in onResume, so it already exists
        // while the activity is visible but not yet resumed.
        if (Util.SDK_INT > 23) {
            initExoPlayer();
            if (playerView != null) {
                playerView.onResume();
            }
        }

        registerNetReceiver();
    }

    @Override
    public void onStop() {

        // Above SDK 23 only the view is paused; the player and its buffers stay until
        // releasePlayer or onDestroy.
        if (playerView != null) {
            if (Util.SDK_INT > 23) {
                playerView.onPause();
            }
        }

        unregisterNetReceiver();
    }

    @Override
    public void playPause() {
        if (isInitialized()) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void playPrepare(String url) {
        playPrepare(Uri.parse(url));
    }

    @Override
    public void playStart() {
        if (isInitialized()) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Stops loading and moves to the start of the current item, so a later playStart needs the
     * player prepared again first.
     */
    @Override
    public void playStop() {
        if (isInitialized()) {
            player.stop();
            player.seekToDefaultPosition();
        }
    }

    /**
     * Saves the resume state before the player is released, since nothing can be read from it
     * afterwards. Math.max keeps the saved position at 0 or above. The callback is dropped here,
     * so a caller that wants to keep it must restore it, as onPause does.
     */
    @Override
    public void releasePlayer() {

        unregisterNetReceiver();

        if (player != null) {
            resumePlayWhenReady = player.getPlayWhenReady();
            resumePosition = Math.max(0, player.getContentPosition());
            player.release();
            player = null;
        }

        callback = null;
    }

    @Override
    public void seekTo(long positionMs) {
        if (isInitialized()) {
            player.seekTo(positionMs);
        }
    }

    /**
     * Takes effect only when initExoPlayer next builds a player.
     */
    @Override
    public void setRendererMode(int rendererMode) {
        extensionRendererMode = rendererMode;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        if (isInitialized()) {
            player.setRepeatMode(repeatMode);
        }
    }

    /**
     * Needs initPlayer to have run first, since playerView is dereferenced without a check; ZOOM
     * fills the view by cropping, and FIT shows the whole frame.
     */
    @Override
    public void setResizeModeZoom(boolean isZoom) {
        if (isZoom) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        } else {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (isInitialized()) {
            player.setVolume(volume);
        }
    }

    /**
     * Ignored until a player exists, and then currentUri is not recorded either, so an early call
     * is not replayed after initPlayer.
     */
    @Override
    public void playPrepare(Uri uri) {

        if (!isInitialized()) {
            return;
        }

        currentUri = uri;
        // ProgressiveMediaSource treats the URI as a single media file read through the cached
        // dataSourceFactory; it does not parse an adaptive manifest.
        MediaItem mediaItem = MediaItem.fromUri(uri);
        ProgressiveMediaSource mediaSource =
                new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(mediaItem);

        player.prepare(mediaSource);
    }
}
