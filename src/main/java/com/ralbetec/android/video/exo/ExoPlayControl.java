/*
 * Wraps an ExoPlayer behind IPlayControl and turns the player's listener events into
 * IVideoPlayCallback calls. initPlayer must run first. It builds the OkHttp-backed media source
 * factory and the player, and binds the player to the given view. Before that, and after
 * releasePlayer, the control methods do nothing and the queries return idle, 0 or false.
 * playPrepare chooses an HLS source or the shared factory based on the file type, prepares the
 * player and sends two state notifications. After that, listener callbacks update the cached
 * currentPlayState and report loading, state, tracks, first frame, size, errors and suppression
 * back to the callback.
 */
package com.ralbetec.android.video.exo;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.ralbetec.android.util.RomUtils;
import com.ralbetec.android.video.VLog;
import com.ralbetec.android.video.VideoConstant;
import com.ralbetec.android.video.exception.VideoException;
import com.ralbetec.android.video.interfaces.IPlayControl;
import com.ralbetec.android.video.interfaces.IVideoPlayCallback;
import com.ralbetec.android.video.okhttp.OkHttpDataSourceFactory;
import com.ralbetec.android.video.widget.SimpleExoPlayerView;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * <pre>
 *     desc   : exo播放器控制类
 * </pre>
 */
public class ExoPlayControl implements IPlayControl, Player.Listener {
    private static final String TAG = ExoPlayControl.class.getSimpleName();

    protected final Context mContext;
    protected IVideoPlayCallback mVideoPlayCallback;
    /**
     * Protected so that ExoAudioControl can set it. It stays null until initPlayer runs, and
     * playPrepare relies on it for every non-HLS source.
     */
    protected MediaSourceFactory mediaSourceFactory;
    /**
     * The last file type passed to playPrepare. getExtraContent reads it to label error messages.
     */
    private int mFileType;//播放类型

    private DataSource.Factory dataSourceFactory;
    /**
     * Null before initPlayer and after releasePlayer. isInitialized tests exactly this field.
     */
    private SimpleExoPlayer player;
    /**
     * Kept from initPlayer so that playPrepare can run initialisation again with the same view.
     */
    private SimpleExoPlayerView mPlayerView;
    /**
     * Set by the seek workaround so that the next onTracksChanged is not forwarded. Every
     * onTracksChanged clears it.
     */
    private boolean forbidCallbackTrack;

    //播放控制状态(播放中、播放准备中、播放停止、播放滞留)
    private int currentPlayState;

    public ExoPlayControl(Context context, IVideoPlayCallback videoPlayCallback) {
        mContext = context;
        mVideoPlayCallback = videoPlayCallback;
    }

    /**
     * Each call of initPlayer(View) gets a new client with 5-second read, write and connect
     * timeouts.
     */
    private Call.Factory createCallFactory(){
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.readTimeout(5, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(5, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(5, TimeUnit.SECONDS);
        return clientBuilder.build();
    }


    @Override
    public void initPlayer(View view) {
        VLog.i(TAG, "initPlayer");
        initPlayer(view, createCallFactory());
    }

    @Override
    public void initPlayer(View view, Call.Factory okHttpCallFactory) {
        VLog.i(TAG, "initPlayer callFactory");
        // Non-HLS media is fetched through the given call factory. The user agent is built from
        // the app's package name.
        dataSourceFactory = new OkHttpDataSourceFactory(
                okHttpCallFactory,
                Util.getUserAgent(mContext, mContext.getPackageName()),
                null);
        mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);
        TrackSelector trackSelector = new DefaultTrackSelector(mContext);
        // PREVIOUS_SYNC makes a seek land on the sync point at or before the requested position,
        // giving up accuracy for speed.
        player = new SimpleExoPlayer.Builder(mContext)
                .setMediaSourceFactory(mediaSourceFactory)
                .setTrackSelector(trackSelector)
                .setSeekParameters(SeekParameters.PREVIOUS_SYNC)
                .build();
        player.addListener(this);
        // The false argument means the player does not manage audio focus itself.
        player.setAudioAttributes(AudioAttributes.DEFAULT, false);
        // The view must be a non-null SimpleExoPlayerView, because both the cast and setPlayer
        // depend on it.
        mPlayerView = (SimpleExoPlayerView) view;
        mPlayerView.setPlayer(player);
    }

    /**
     * Installs a player that was built elsewhere. It registers no listener and does not touch
     * mPlayerView or mediaSourceFactory.
     */
    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    @Override
    public boolean isInitialized() {
        return null != player;
    }

    @Override
    public void playPrepare(String videoUrl, int fileType) {
        playPrepare(videoUrl, fileType, false);
    }

    @Override
    public void playPrepare(String videoUrl, int fileType, boolean isAutoPlay) {
        VLog.i(TAG, "playPrepare videoUrl = " + videoUrl + ", fileType = " + fileType + ", isAutoPlay = " + isAutoPlay);
        // An empty URL returns before any source is built and before any state notification is
        // sent.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        try {
            mFileType = fileType;
            // 1 为 HLS
            if (VideoConstant.FILE_TYPE_M3U8 == fileType) {
                // HLS does not use mediaSourceFactory. Each call builds a new
                // DefaultDataSourceFactory with a fixed user-agent prefix, so the OkHttp client
                // and its timeouts do not apply to HLS.
                DefaultDataSourceFactory hlsDataSourceFactory = new DefaultDataSourceFactory(mContext, Util.getUserAgent(mContext, "jalnoren"), null);
                DefaultHlsExtractorFactory defaultHlsExtractorFactory = new DefaultHlsExtractorFactory();
                HlsMediaSource.Factory factory = new HlsMediaSource.Factory(hlsDataSourceFactory);
                factory.setExtractorFactory(defaultHlsExtractorFactory);
                MediaSource mediaSource = factory.createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)));
                playPrepareInternal(mediaSource);
            } else {
                // Initialises the player lazily when a view is known. If the factory and the view
                // are both null, createMediaSource throws, and the catch below reports that as a
                // failure.
                if (null == mediaSourceFactory && null != mPlayerView) {
                    initPlayer(mPlayerView);
                }
                playPrepareInternal(mediaSourceFactory.createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl))));
            }
        } catch (Exception e) {
            // Any exception from building or preparing the source is reported with repair type 0
            // and an exception whose error code stays 0. The method then continues to the
            // notifications below.
            e.printStackTrace();
            VLog.i(TAG, "playPrepare onPlayerError = " + e.getMessage());
            if (null != mVideoPlayCallback) {
                mVideoPlayCallback.onPlayFailed(0, new VideoException(e.getMessage()));
            }
        }
        // This runs whenever a player exists, even after a caught failure. It sends IDLE and then
        // state 7, both with playWhenReady false.
        if (isInitialized()) {
            //在准备中进行了一次状态通知
            mVideoPlayCallback.onPlayStateChanged(false,Player.STATE_IDLE);
            mVideoPlayCallback.onPlayStateChanged(false,7);
            // Auto-play only sets playWhenReady. Playback actually starts once the player reaches
            // READY.
            if (isAutoPlay) {
                player.setPlayWhenReady(true);
            }
        }

    }

    private void playPrepareInternal(MediaSource mediaSource) {
        VLog.i(TAG, "playPrepareInternal = mediaSource");
        // Without a player, the source is dropped without notice.
        if (isInitialized()) {
            player.setMediaSource(mediaSource);
            player.prepare();
        }
    }

    @Override
    public void playLocalPlayer(String url, boolean isMute) {
        //Do nothing
    }

    @Override
    public void playStart() {
        VLog.i(TAG, "playStart");
        if (isInitialized()) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void playPause() {
        VLog.i(TAG, "playPause");
        if (isInitialized()) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void playStop() {
        VLog.i(TAG, "playStop");
        if (isInitialized()) {
            // Marking IDLE before stopping makes the next real state in onPlaybackStateChanged
            // count as a change, so it gets reported.
            currentPlayState = Player.STATE_IDLE;
            player.stop();
            // Resetting to the default position means a later prepare starts from the start of the
            // window, not the old position.
            player.seekToDefaultPosition();
        }
    }

    /**
     * Converts the player's state into the codes used by the callback. READY with playWhenReady
     * true returns READY, and READY with playWhenReady false returns 5. BUFFERING and ENDED pass
     * through unchanged. IDLE, and a player that does not exist, both return IDLE.
     */
    @Override
    public int getPlaybackState() {
        VLog.i(TAG, "getPlaybackState");
        if (isInitialized()) {
            int playbackState = player.getPlaybackState();
            switch (playbackState) {
                case Player.STATE_READY:
                    // 5 为暂停
                    return player.getPlayWhenReady() ? Player.STATE_READY : 5;
                case Player.STATE_ENDED:
                    return Player.STATE_ENDED;
                case Player.STATE_BUFFERING:
                    return Player.STATE_BUFFERING;
            }
        }
        return Player.STATE_IDLE;
    }

    /**
     * Reads the cached currentPlayState rather than the player. So it returns true right after
     * playStop or the seek workaround, before any callback arrives.
     */
    @Override
    public boolean isIdle() {
        VLog.i(TAG, "isIdle");
        return isInitialized() && Player.STATE_IDLE == currentPlayState;
    }

    @Override
    public boolean isBuffer() {
        VLog.i(TAG, "isBuffer");
        return isInitialized() && Player.STATE_BUFFERING == player.getPlaybackState();
    }

    /**
     * Buffering counts as playing when playback is requested. For example, BUFFERING with
     * playWhenReady true returns true.
     */
    @Override
    public boolean isPlaying() {
        if (isInitialized()) {
            boolean playWhenReady = player.getPlayWhenReady();
            int playbackState = player.getPlaybackState();
            VLog.i(TAG, "isPlaying playWhenReady = " + playWhenReady + " playbackState = " + playbackState);
            return playWhenReady && (Player.STATE_BUFFERING == playbackState
                    || Player.STATE_READY == playbackState);
        } else {
            VLog.i(TAG, "isPlaying");
            return false;
        }
    }

    /**
     * Only READY without playWhenReady counts as paused. Buffering while paused returns false.
     */
    @Override
    public boolean isPause() {
        VLog.i(TAG, "isPause");
        return isInitialized() && !player.getPlayWhenReady() && Player.STATE_READY == player.getPlaybackState();
    }

    @Override
    public void seekTo(long msec) {
        VLog.i(TAG, "seekTo");
        if (isInitialized()) {
            player.seekTo(msec);
            // On Xiaomi devices running Android 12 or later, the player is stopped and prepared
            // again after the seek. Stopping without a reset keeps the media and the seeked
            // position, so prepare resumes from there.
            if (RomUtils.isXiaomi() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The new prepare reports tracks again, and this flag keeps that one
                // onTracksChanged from being forwarded.
                forbidCallbackTrack = true;
                //小米 Android 12 及以上在 seek 后重新准备播放器
                currentPlayState = Player.STATE_IDLE;
                // currentPlayState was just set to IDLE, so the states produced by this stop and
                // prepare are reported as changes.
                player.stop();
                player.prepare();
            }
        }
    }

    @Override
    public long getCurrentPosition() {
        return isInitialized() ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        VLog.i(TAG, "getDuration");
        // Returns 0 with no player. ExoPlayer returns C.TIME_UNSET while the duration is unknown.
        return isInitialized() ? player.getDuration() : 0;
    }

    @Override
    public void playPrepareSDK(String path, String token) {
        //Do nothing
    }

    @Override
    public void playPrepareSDK(String path, String token, boolean isAutoPlay) {
        //Do nothing
    }

    @Override
    public void resetPlayState() {
        //Do nothing
    }

    @Override
    public void setBackPlayStartEnable(boolean isEnable) {
        //Do nothing
    }

    /**
     * Nulling the player sends every other method to its not-initialised branch, and a second call
     * does nothing. mediaSourceFactory and mPlayerView are kept.
     */
    @Override
    public void releasePlayer() {
        VLog.i(TAG, "releasePlayer");
        if (null != player) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        if (null != mVideoPlayCallback) {
            mVideoPlayCallback.onLoadingChanged(isLoading);
        }

    }

    /**
     * A playlist change means a new source was set. It is reported as IDLE with playWhenReady
     * false.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        VLog.i(TAG, "onTimelineChanged_onPlayStateChanged：" + timeline.getPeriodCount() + "_" + reason);
        if (reason == Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED) {
            //发生在资源切换
            if (null != mVideoPlayCallback) {
                mVideoPlayCallback.onPlayStateChanged(false, Player.STATE_IDLE);
            }
        }
    }

    /**
     * Ignores the state passed in and recomputes it with getPlaybackState, so a pause shows as 5.
     * Repeated values are dropped by comparing with currentPlayState. IDLE is cached but never
     * reported, and BUFFERING is always reported with playWhenReady false. For example, BUFFERING
     * followed by READY with playWhenReady true reports (false, 2) and then (true, 3).
     */
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        VLog.i(TAG, "onPlaybackStateChanged_onPlayStateChanged：" + playbackState + "_" + currentPlayState + "_" + player.getPlayWhenReady());
        //状态未变化时不重复回调
        int tempPlaybackState = getPlaybackState();
        if (currentPlayState == tempPlaybackState) {
            return;
        }
        currentPlayState = tempPlaybackState;
        if (null != mVideoPlayCallback && Player.STATE_IDLE != tempPlaybackState) {
            if (Player.STATE_BUFFERING == tempPlaybackState) {
                mVideoPlayCallback.onPlayStateChanged(false, tempPlaybackState);
            } else {
                mVideoPlayCallback.onPlayStateChanged(player.getPlayWhenReady(), tempPlaybackState);
            }
        }
    }

    /**
     * This method does not check for repeats and does not update currentPlayState. It stays silent
     * while buffering. For example, pausing while READY reports (false, 5).
     */
    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        VLog.i(TAG, "onPlayWhenReadyChanged_onPlayStateChanged：" + playWhenReady + "_" + player.getPlaybackState() + "_" + reason);
        int playbackState = getPlaybackState();
        if (null != mVideoPlayCallback && Player.STATE_BUFFERING != playbackState) {
            mVideoPlayCallback.onPlayStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        // Passes the current track groups and selections on to the array-based overload.
        onTracksChanged(player.getCurrentTrackGroups(), player.getCurrentTrackSelections());
    }

    /**
     * Only the number of track groups reaches the callback. The flag is reset after every call, so
     * at most one event is held back per seek workaround.
     */
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        VLog.i(TAG, "onTracksChanged: " + trackGroups.length + "_" + trackSelections.length);
        if (null != mVideoPlayCallback && !forbidCallbackTrack) {
            mVideoPlayCallback.onTracksChanged(trackGroups.length);
        }
        forbidCallbackTrack = false;
    }

    @Override
    public void onRenderedFirstFrame() {
        VLog.i(TAG, "onRenderedFirstFrame");
        if (null != mVideoPlayCallback) {
            mVideoPlayCallback.onRenderedFirstFrame();
        }
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        VLog.i(TAG, "onVideoSizeChanged：" + videoSize.width + "_" + videoSize.height);
        // A width above 0 counts as successful playback, and events with width 0 are ignored.
        // Every size change with a positive width calls onPlaySuccess again.
        if (videoSize.width > 0 && null != mVideoPlayCallback) {
            mVideoPlayCallback.onPlaySuccess();
        }
    }

    /**
     * Turns player errors into a VideoException whose message begins with the file type label.
     * Source, renderer and other errors get separate error codes, and the cause's message is
     * appended. For example, a failed HLS source gives a message starting with "HLS" and the code
     * VIDEO_SOURCE_ERROR. The repair type is always 0.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        VLog.i(TAG, "onPlayerError：" + error.errorCode + "_" + error.getMessage());
        if (null != mVideoPlayCallback) {
            VideoException videoException;
            if (error instanceof ExoPlaybackException) {
                ExoPlaybackException playbackException = (ExoPlaybackException) error;
                switch (playbackException.type) {
                    case ExoPlaybackException.TYPE_SOURCE:
                        videoException = new VideoException(getExtraContent() + "播放资源出现问题：地址视频文件源错误-" + playbackException.getSourceException().getMessage());
                        videoException.setErrorCode(VideoConstant.VIDEO_SOURCE_ERROR);
                        break;
                    case ExoPlaybackException.TYPE_RENDERER:
                        videoException = new VideoException(getExtraContent() + "播放资源出现问题：视频渲染失败-" + playbackException.getRendererException().getMessage());
                        videoException.setErrorCode(VideoConstant.VIDEO_RENDERER_ERROR);
                        break;
                    case ExoPlaybackException.TYPE_UNEXPECTED:
                    default:
                        videoException = new VideoException(getExtraContent() + "播放资源出现问题：视频未知播放错误-" + playbackException.getUnexpectedException().getMessage());
                        videoException.setErrorCode(VideoConstant.VIDEO_UNKNOWN_ERROR);
                        break;
                }
            } else {
                // Errors that are not ExoPlaybackException use the message form
                // "<label>-<errorCode>-<message>".
                videoException = new VideoException(getExtraContent() + "-" + error.errorCode + "-" + error.getMessage(), VideoConstant.VIDEO_UNKNOWN_ERROR);
            }
            mVideoPlayCallback.onPlayFailed(0, videoException);
        }

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        VLog.i(TAG, "onPlaybackSuppressionReasonChanged：" + playbackSuppressionReason);
        if (null != mVideoPlayCallback) {
            // Any reason other than NONE, such as a transient loss of audio focus, is reported as
            // suppressed.
            mVideoPlayCallback.onPlaySuppressed(playbackSuppressionReason != Player.PLAYBACK_SUPPRESSION_REASON_NONE);
        }
    }

    // 0 为 MP4，1 为 HLS，2 为 MOV
    private String getExtraContent() {
        // Any unrecognised type also maps to "MP4". For example, a file type of 5 gives "MP4".
        return (mFileType == VideoConstant.FILE_TYPE_MP4) ? "MP4" : ((VideoConstant.FILE_TYPE_M3U8 == mFileType) ? "HLS" : ((VideoConstant.FILE_TYPE_MOV == mFileType) ? "MOV" : "MP4"));
    }
}
