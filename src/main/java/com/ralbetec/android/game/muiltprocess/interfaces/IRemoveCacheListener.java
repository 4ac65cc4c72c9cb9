/*
 * Callback that receives a process name and its value when that entry's cache is removed.
 */
package com.ralbetec.android.game.muiltprocess.interfaces;

/**
 * 说明: 监听器，用来回调缓存清理
 */
public interface IRemoveCacheListener<K, V> {
    void removeCache(K processName, V value);
}
