/*
 * Open base with two nested subclasses, told apart with is checks.
 */
package com.jalnoren.plugin.videool.manager

/**
 * 视频加载结果
 */
open class VideoLoadResult {
    class VideoLoadLoading : VideoLoadResult()

    class VideoLoadError(val message: String) : VideoLoadResult()
}
