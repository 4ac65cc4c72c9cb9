/*
 * Lets the time manager tell listeners when it passes a check by itself, asks for a check to be
 * shown, or sees the play-time setting change.
 */
package com.ralbetec.android.antiaddiction;

public interface IAntiAddictionTimeManagerCallback {
    /**
     * 防沉迷Manager自主检查防沉迷成功
     *
     * @param stopType 防沉迷作为停止原因
     */
    void antiAdditionCheckSleepPass(@AntiAddictionMode.Type String stopType);

    /**
     * 防沉迷Manager自主唤起防沉迷验证
     */
    void showAntiAddictionCheck(@AntiAddictionMode.Type String type);

    /**
     * 玩耍时长设置变化
     */
    void antiAdditionPlayTimeSettingChanged();
}
