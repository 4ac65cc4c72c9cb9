/*
 * A static holder for the single IAntiAddictionTimeManager that the app injects. The getter never
 * returns null. If nothing was injected, it logs an error and installs a no-op manager, so callers
 * can chain calls without null checks.
 */
package com.ralbetec.android.antiaddiction;

import com.ralbetec.android.base.util.L;

/**
 * 防沉迷管理入口
 */
public class AntiAddictionTimeManagerHelper {
    /**
     * A plain static field with no synchronization, shared by every caller.
     */
    private static IAntiAddictionTimeManager mAntiAddictionTimeManager;

    /**
     * 设置IAntiAddictionTimeManager实现类实例注入到这里
     */
    public static void setAntiAddictionTimeManager(IAntiAddictionTimeManager antiAddictionTimeManager) {
        // Passing null is allowed; the next get then logs and installs a fresh empty manager.
        AntiAddictionTimeManagerHelper.mAntiAddictionTimeManager = antiAddictionTimeManager;
    }

    public static IAntiAddictionTimeManager getAntiAddictionTimeManager() {
        // The fallback is cached, so later gets reuse it until setAntiAddictionTimeManager
        // replaces it.
        if(mAntiAddictionTimeManager == null){
            L.e("未设置IAntiAddictionTimeManager实例！");
            mAntiAddictionTimeManager = new EmptyAntiAddictionTimeManager();
        }
        return mAntiAddictionTimeManager;
    }
    /**
     * 空实现 避免繁琐的空指针处理
     */
     static class EmptyAntiAddictionTimeManager implements IAntiAddictionTimeManager{

        /**
         * Every method here does nothing. Queries return false, 0 or an empty string, and the
         * chainable setters return this. Defaults it does not override, such as
         * setNeedPeriodCheck, fall back to the interface's no-op versions.
         */
        @Override
        public void init() {
            //Do Nothing
        }

        @Override
        public void startTimeCheck() {
            //Do Nothing
        }

        @Override
        public void stopCountDownTimer() {
            //Do Nothing
        }

        @Override
        public void stopSleepCountDownTimer() {
            //Do Nothing
        }

        @Override
        public void startSleepCountDownTimer(boolean afterNight) {
            //Do Nothing
        }

        @Override
        public boolean nightSleepTimePeriodCheck() {
            // Reports that no night-sleep period check is needed.
            return false;
        }

        @Override
        public void antiAddictionTimeExternalCheckPass() {
            //Do Nothing
        }

        @Override
        public IAntiAddictionTimeManager setAntiAddictionTime(int time, int doubleTime, String antiAddictionNightSleepTime, String antiAddictionNightRiseTime) {
            // Ignores all arguments and returns this, so chained calls still work.
            return this;
        }

        @Override
        public int getRestLeftTime() {
            return 0;
        }

        @Override
        public int getPlayTime() {
            return 0;
        }

        @Override
        public int getResidueAntiAddictionTime() {
            return 0;
        }

        @Override
        public long getAntiAddictionTime() {
            // Integer.MAX_VALUE widened to long, 2147483647, is returned as the limit, while the
            // remaining-time queries return 0.
            return Integer.MAX_VALUE;
        }

        @Override
        public String getAntiAddictionNightSleepTime() {
            // The night sleep and rise times are both empty strings.
            return "";
        }

        @Override
        public String getAntiAddictionNightRiseTime() {
            return "";
        }

        @Override
        public void setNeedNightSleepTimePeriodCheck(boolean need) {
            //Do Nothing
        }

        @Override
        public void resetCountDownTime() {
            //Do Nothing
        }

        @Override
        public void resetNightSleepTimePeriodCheck() {
            //Do Nothing
        }

        @Override
        public void resetAntiAddictionTimeAfterSettingChanged() {
            //Do Nothing
        }

        @Override
        public void resetAntiAddictionSleepTimeAfterSettingChanged() {
            //Do Nothing
        }

        @Override
        public IAntiAddictionTimeManager addAntiAddictionTimeManagerCallback(IAntiAddictionTimeManagerCallback antiAddictionCallback) {
            return this;
        }

        @Override
        public void removeAntiAddictionTimeManagerCallback(IAntiAddictionTimeManagerCallback antiAddictionCallback) {
            //Do Nothing
        }

        @Override
        public boolean isDuringPeriodCheck() {
            return false;
        }
    }
}
