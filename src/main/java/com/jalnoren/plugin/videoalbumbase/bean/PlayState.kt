/*
 * Playback states as PlayState subclasses; only PlayError carries data, a nullable message.
 */
package com.jalnoren.plugin.videoalbumbase.bean

import androidx.annotation.Keep

@Keep
open class PlayState {
    class Playing : PlayState()

    class Paused : PlayState()

    data class PlayError(var error: String?) : PlayState()

    class Loading : PlayState()
}
