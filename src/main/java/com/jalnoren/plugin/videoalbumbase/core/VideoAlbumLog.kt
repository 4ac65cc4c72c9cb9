/*
 * Holds shared video album state: the current playType and a ready flag. It maps playType to the
 * matching AlbumSpStore, reports whether the plugin is enabled from the subscription state, and
 * writes debug-only logs under one tag.
 */
package com.jalnoren.plugin.videoalbumbase.core

import com.jalnoren.plugin.videoalbumbase.core.sp.AlbumSpStore
import com.jalnoren.plugin.videoalbumbase.core.sp.KikiMvSpStore
import com.jalnoren.plugin.videoalbumbase.core.sp.TalkChildSpStore
import com.jalnoren.plugins.facade.PurchasesFacade
import com.jalnoren.utils.LogUtil2
import com.ralbetec.jalnoren.base.AppContextHolder

/**
 * 视频专辑日志
 */
object VideoAlbumLog {
    const val LOG_TAG = "VideoAlbum_TAG"


    var playType: String = PlayType.TALK
    var ready = true//一个标记，是否刷新好数据

    fun reset() {
        ready = true
    }


    fun getPlayConfig(): AlbumSpStore {
        // CHARACTER and any other unknown value fall back to KikiMvSpStore.
        return when (VideoAlbumLog.playType) {
            VideoAlbumLog.PlayType.TALK -> KikiMvSpStore
            VideoAlbumLog.PlayType.TALK_CHILD -> TalkChildSpStore
            else -> KikiMvSpStore//默认
        }
    }

    fun isPluginEnabled(): Boolean {
        return PurchasesFacade.isSubscribed()
    }

    fun log(msg: String) {
        if (AppContextHolder.isDebugMode()) {
            LogUtil2.log(LOG_TAG, msg)
        }
    }

    /**
     * The message lambda runs only in debug mode, so release builds skip building the string.
     */
    fun logLazy(msgFunc: () -> String) {
        if (AppContextHolder.isDebugMode()) {
            LogUtil2.log(LOG_TAG, msgFunc())
        }
    }

    /**
     * SOURCE retention means these are plain strings at runtime, and playType accepts any value.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PlayType {
        companion object {
            const val TALK_CHILD = "TALK_CHILD"


            const val TALK = "TALK"

            const val CHARACTER = "CHARACTER"
        }
    }
}
