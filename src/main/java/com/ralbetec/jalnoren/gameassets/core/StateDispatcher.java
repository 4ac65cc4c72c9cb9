/*
 * Fans pack events out to one global listener and at most one listener per pack name. The global
 * listener receives every event, including progress. Per-pack listeners are one-shot for terminal
 * events: they are removed after onSuccess or onFailed but kept across onStateUpdate. The global
 * listener is always called before the per-pack one.
 */
package com.ralbetec.jalnoren.gameassets.core;

import com.ralbetec.jalnoren.gameassets.base.model.DynamicDownloadInfo;
import com.ralbetec.jalnoren.gameassets.base.template.OnStateUpdateListener;

import java.util.HashMap;
import java.util.Map;

public class StateDispatcher {
    public static StateDispatcher INSTANCE = new StateDispatcher();

    public static StateDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Keyed by pack name, although the method parameters call it path.
     */
    public Map<String, OnStateUpdateListener> listeners = new HashMap<>();
    public OnStateUpdateListener globalListener;

    public void setGlobalListener(OnStateUpdateListener stateUpdateListener) {
        this.globalListener = stateUpdateListener;
    }

    public final OnStateUpdateListener getListener(String path) {
        return listeners.get(path);
    }

    public final void removeListener(String path) {
        listeners.remove(path);
    }

    public void notifySuccess(String packName, String rootPath, DynamicDownloadInfo downloadInfo) {
        if (globalListener != null) {
            globalListener.onSuccess(packName, rootPath, downloadInfo);
        }
        OnStateUpdateListener listener = getListener(packName);
        if (listener == null) {
            return;
        }
        listener.onSuccess(packName, rootPath, downloadInfo);
        // Removal happens after the callback, so a listener added for the same pack inside
        // onSuccess is removed as well.
        removeListener(packName);
    }

    public void notifyFailed(String packName, int errorCode, String errorMsg) {
        if (globalListener != null) {
            globalListener.onFailed(packName, errorCode, errorMsg);
        }
        OnStateUpdateListener listener = getListener(packName);
        if (listener == null) {
            return;
        }
        listener.onFailed(packName, errorCode, errorMsg);
        // As with success, the per-pack listener runs once and is then removed.
        removeListener(packName);
    }

    public void notifyStateUpdate(String packName, DynamicDownloadInfo downloadInfo) {
        if (globalListener != null) {
            globalListener.onStateUpdate(packName, downloadInfo);
        }
        OnStateUpdateListener listener = getListener(packName);
        if (listener == null) {
            return;
        }
        listener.onStateUpdate(packName, downloadInfo);
    }

    /**
     * A null listener is ignored, and a second add for the same pack replaces the first.
     */
    public void addListener(String path, OnStateUpdateListener stateUpdateListener) {
        if (stateUpdateListener != null) {
            listeners.put(path, stateUpdateListener);
        }
    }
}
