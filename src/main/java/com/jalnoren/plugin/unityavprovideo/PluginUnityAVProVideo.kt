/*
 * Registers an app module named UnityAVProVideo that adds no behaviour of its own: its name and
 * description are the same string, and it returns itself as its implementation.
 */
package com.jalnoren.plugin.unityavprovideo

import android.content.Context
import com.jalnoren.base.AppModule

/**
 * 应用模块：UnityAVProVideo
 */
class PluginUnityAVProVideo(context: Context?) : AppModule<Any>(context) {

    override fun getModuleName(): String {
        return "UnityAVProVideo"
    }

    override fun desc(): String {
        return "UnityAVProVideo"
    }

    override fun getModuleImpl(): Any {
        return this
    }
}
