/*
 * The contract for the anti-addiction time manager: play-time and night-sleep countdowns, period
 * checks, time settings, and registration of callbacks. The chainable setters and
 * addAntiAddictionTimeManagerCallback return the manager.
 */
package com.ralbetec.android.antiaddiction;

import java.util.List;

/**
 * 防沉迷管理器
 */
public interface IAntiAddictionTimeManager {

    void init();

    void startTimeCheck();

    /**
     * These three defaults do nothing, and setPeriodCheckList returns this. Implementations need
     * not override them, and AntiAddictionCheckOperation calls setNeedPeriodCheck and
     * resetTimePeriodCheck on whichever manager is installed.
     */
    default void setNeedPeriodCheck(boolean needCheck){}

    default void resetTimePeriodCheck(){}

    default IAntiAddictionTimeManager setPeriodCheckList(List<String[]> timePeriodCheckList){return this;}

    void stopCountDownTimer();

    void stopSleepCountDownTimer();

    void startSleepCountDownTimer(boolean afterNight);

    boolean nightSleepTimePeriodCheck();

    void antiAddictionTimeExternalCheckPass();

    /**
     * Returns the manager, so settings and callback registration can be chained.
     */
    IAntiAddictionTimeManager setAntiAddictionTime(int time, int doubleTime, String antiAddictionNightSleepTime, String antiAddictionNightRiseTime);

    int getRestLeftTime();

    int getPlayTime();

    int getResidueAntiAddictionTime();

    long getAntiAddictionTime();

    String getAntiAddictionNightSleepTime();

    String getAntiAddictionNightRiseTime();

    void setNeedNightSleepTimePeriodCheck(boolean needCheck);

    void resetCountDownTime();

    void resetNightSleepTimePeriodCheck();

    void resetAntiAddictionTimeAfterSettingChanged();

    void resetAntiAddictionSleepTimeAfterSettingChanged();

    IAntiAddictionTimeManager addAntiAddictionTimeManagerCallback(IAntiAddictionTimeManagerCallback callback);

    void removeAntiAddictionTimeManagerCallback(IAntiAddictionTimeManagerCallback callback);

    boolean isDuringPeriodCheck();
}
