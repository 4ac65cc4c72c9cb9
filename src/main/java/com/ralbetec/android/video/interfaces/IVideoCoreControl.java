package com.ralbetec.android.video.interfaces;

/**
 * One kind of player (native, SDK, ...) with its video and audio controls, wired to the logic,
 * net and telephone controls, and receiving the players' callbacks itself.
 */
public interface IVideoCoreControl extends IPlayControl, IModeControl, IVideoPlayCallback {
    void init(IModeControl modeControl, IVideoPlayCallback callback);

    void setVideoPlayCallback(IVideoPlayCallback callback);

    void setLogicControl(ILogicControl logicControl);

    void setTelephoneControl(ITelephoneCallControl callControl);

    void setNetControl(INetControl netControl);

    /** The player stops being the current one. */
    void onChangePlayer();
}
