/*
 * Per-id audio operations that both the service layer and its implementation provide. Ids are the
 * strings returned by createSync, and times are in milliseconds.
 */
package com.ralbetec.android.game.adapter.audio;

import com.ralbetec.android.game.adapter.exception.InvokeFailException;

import java.io.IOException;

public interface IAudioService {

    String createSync(GameAudioBean gameAudioBean) throws InvokeFailException, IOException;

    long getDuration(String id);

    long getCurrentTime(String id);

    void play(String id);

    void pause(String id);

    void stop(String id);

    /**
     * currentS is the target position, which the implementation passes to seekTo as milliseconds.
     */
    void seek(String id, long currentS);

    void destroy(String id);

    void setLoop(String id, boolean loop);

    void setVolume(String id, double value);


}
