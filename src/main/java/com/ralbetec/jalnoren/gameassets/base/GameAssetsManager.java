package com.ralbetec.jalnoren.gameassets.base;

import com.ralbetec.jalnoren.gameassets.base.model.DynamicDownloadInfo;
import com.ralbetec.jalnoren.gameassets.base.template.IGACheckListListener;
import com.ralbetec.jalnoren.gameassets.base.template.IGACheckListener;
import com.ralbetec.jalnoren.gameassets.base.template.IGameAssetsManager;
import com.ralbetec.jalnoren.gameassets.base.template.IGameAssetsTask;
import com.ralbetec.jalnoren.gameassets.base.template.OnStateUpdateListener;

import java.util.List;

/**
 * The game-asset packs of this build: the implementation set up with setImpl, or, in a build
 * without one, a manager that supports nothing (its callers then answer "undefined").
 */
public class GameAssetsManager {

    private static IGameAssetsManager impl = new Unsupported();

    public static void setImpl(IGameAssetsManager manager) {
        impl = manager == null ? new Unsupported() : manager;
    }

    public static IGameAssetsManager get() {
        return impl;
    }

    /**
     * Answers every query with false, null or "". Its actions do nothing.
     */
    private static class Unsupported implements IGameAssetsManager {
        @Override
        public String getVersion() {
            return "";
        }

        @Override
        public void init() {
        }

        @Override
        public boolean enable() {
            return false;
        }

        @Override
        public boolean isSupport() {
            return false;
        }

        @Override
        public boolean isInstall(String packName) {
            return false;
        }

        @Override
        public boolean isReady(String packName) {
            return false;
        }

        @Override
        public String getRootPath(String packName) {
            return null;
        }

        @Override
        public IGameAssetsTask download(String packName) {
            // Returns a task whose only action does nothing, so callers can use the result without
            // a null check.
            return () -> { };
        }

        @Override
        public void stop(String packName) {
        }

        @Override
        public void stopNClear(String packName) {
        }

        @Override
        public DynamicDownloadInfo getDownloadInfo(String packName) {
            return null;
        }

        @Override
        public void setOnStateUpdateListener(OnStateUpdateListener listener) {
        }

        @Override
        public void checkKeyState(String packName, IGACheckListener checkListener) {
            // The failure is reported synchronously on the caller's thread; with a null listener
            // nothing happens.
            if (checkListener != null) {
                checkListener.onFailed(packName, new UnsupportedOperationException("game assets not supported"));
            }
        }

        @Override
        public void checkKeyListState(List<String> packNames, IGACheckListListener checkListener) {
            // Reported once for the whole list, whatever the list holds, including null.
            if (checkListener != null) {
                checkListener.onFailed(new UnsupportedOperationException("game assets not supported"));
            }
        }
    }
}
