/*
 * Tracks whether the equity for an album is unlocked, using a map of module ID to flag. init
 * records the assigned album and module and resets their flags to false. load then runs
 * fetchEquity through ThreadManager. That call replaces the map with the EquityHelper result and
 * invokes the stored callback. isEquityUnlocked reads the assigned module's flag for the assigned
 * album and the secondary module's flag for all other albums.
 */
package com.jalnoren.plugin.videoalbumbase.core

import android.text.TextUtils
import com.jalnoren.helper.EquityHelper
import com.ralbetec.jalnoren.base.proxy.ThreadManager

/**
 * 模块权益逻辑，从权益 sdk 查询相关模块的权益
 * 查询的模块有
 * 1. 01002 通用模块
 * 2. 自己指定的模块
 */
class ModuleEquityLogic {
    companion object {
        const val TAG = "ModuleEquityLogic_TAG"
    }

    // 自己指定的模块
    private var assignedModuleId = ""

    // 自己指定的专辑
    private var assignedAlbumId: String? = ""

    // 通用模块
    private val secondaryModuleId = "01002"

    private val primaryModuleId = "01001"

    /**
     * Keys are module IDs. A missing key is read as locked.
     */
    private var moduleEquityMap: MutableMap<String, Boolean> = mutableMapOf()

    // 是否是默认模块
    fun isDefaultModule() = TextUtils.equals(assignedModuleId, secondaryModuleId)

    // 是否是指定的专辑
    fun isAssignedAlbum(albumId: String?): Boolean {
        if (TextUtils.isEmpty(albumId)) return false
        return TextUtils.equals(albumId, assignedAlbumId)
    }

    /**
     * For example, if init("A1", "M9") was called, album "A1" reads the "M9" flag and album "B2"
     * reads the secondary module's flag.
     */
    fun isEquityUnlocked(albumId: String?): Boolean {
        if (TextUtils.isEmpty(albumId)) return false
        if (TextUtils.equals(albumId, assignedAlbumId)) {
            return moduleEquityMap[assignedModuleId] ?: false
        }
        return moduleEquityMap[secondaryModuleId] ?: false
    }

    /**
     * Must run before load, because fetchEquity queries with assignedModuleId.
     */
    fun init(tempAssignAlbumID: String?, tempAssignModuleID: String?) {
        // 设置模块权益模块ID
        logMessage("init, 指定播放专辑ID：$tempAssignAlbumID, 指定播放模块ID: $tempAssignModuleID")

        this.assignedAlbumId = tempAssignAlbumID
        this.assignedModuleId = tempAssignModuleID ?: ""

        moduleEquityMap.clear()
        moduleEquityMap[secondaryModuleId] = false
        if (!TextUtils.isEmpty(assignedModuleId)) {
            moduleEquityMap[assignedModuleId] = false
        }
    }

    private fun logMessage(msg: String) {
        VideoAlbumLog.logLazy({ "$TAG，$msg" })
    }

    private fun logLazyMessage(msgFunc: () -> String) {
        VideoAlbumLog.logLazy({ "$TAG，${msgFunc()}" })
    }

    private fun requestEquity() {
        ThreadManager.run {
            fetchEquity()
        }
    }

    private var loadCompleteCallback: (() -> Unit)? = null

    var loaded = false
        private set
    private var loading = false

    fun load(loadCompleteFunction: (() -> Unit)? = null) {
        // The callback is replaced before the loading check. A call made while a request is
        // running is not sent again, but its callback is the one invoked when that request
        // finishes.
        this.loadCompleteCallback = loadCompleteFunction

        if (loading) return
        loading = true
        loaded = false

        requestEquity()
    }

    private fun fetchEquity() {
        // This replaces the whole map, so the false defaults from init are discarded.
        moduleEquityMap = EquityHelper().queryEquity(mutableListOf(secondaryModuleId, assignedModuleId))

        // The callback runs before loaded turns true and loading turns false. A load call made
        // inside the callback therefore only replaces the callback.
        loadCompleteCallback?.invoke()
        loaded = true
        loading = false
    }
}
