/*
 * Audio-only version of the ExoPlayer controller. It builds a player whose network reads go
 * through OkHttp, then hands it to the parent through setPlayer, so playback, state queries and
 * listener callbacks all reuse the parent's logic. Unlike the parent, it never binds the player to
 * a view. That is why it can be initialised with a null view, as the mode control does. It also
 * sets no seek parameters or audio attributes.
 */
package com.ralbetec.android.video.exo;

import android.content.Context;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Util;
import com.ralbetec.android.video.interfaces.IVideoPlayCallback;
import com.ralbetec.android.video.okhttp.OkHttpDataSourceFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * <pre>
 *     desc   : exo音频播放控制器
 * </pre>
 */
public class ExoAudioControl extends ExoPlayControl {

    public ExoAudioControl(Context context, IVideoPlayCallback videoPlayCallback) {
        super(context, videoPlayCallback);
    }

    @Override
    public void initPlayer(View view) {
        // The default client uses 5-second read, write and connect timeouts, the same values as
        // the parent's createCallFactory.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.readTimeout(5, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(5, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(5, TimeUnit.SECONDS);
        initPlayer(view, clientBuilder.build());
    }

    @Override
    public void initPlayer(View view, Call.Factory okHttpCallFactory) {
        DataSource.Factory dataSourceFactory = new OkHttpDataSourceFactory(
                okHttpCallFactory,
                Util.getUserAgent(mContext, mContext.getPackageName()),
                null);
        mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);
        TrackSelector trackSelector = new DefaultTrackSelector(mContext);
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(mContext)
                .setMediaSourceFactory(mediaSourceFactory)
                .setTrackSelector(trackSelector)
                .build();
        // Registering this object lets the inherited listener methods pass the player's events on
        // to the play callback.
        player.addListener(this);
        // setPlayer makes isInitialized true. The view argument is never read, and mPlayerView
        // stays null.
        setPlayer(player);
    }
}
