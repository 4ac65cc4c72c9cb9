/*
 * A process-wide singleton that relays anti-addiction check outcomes and countdown control. Each
 * public method first forwards the event to the optional registered listener. It then drives the
 * time manager from AntiAddictionTimeManagerHelper, which is never null. Pass resets the
 * countdown, and fail or game destroy reset both period checks and start the sleep countdown.
 * Start and stop switch between the play-time check and the sleep countdown.
 */
package com.ralbetec.android.antiaddiction;

import java.util.Objects;

public class AntiAddictionCheckOperation {

    private final  static AntiAddictionCheckOperation instance = new AntiAddictionCheckOperation();

    public static AntiAddictionCheckOperation getInstance() {
        return instance;
    }

    private AntiAddictionCheckOperation() {
    }

    /**
     * Only one listener is held; setting a new one replaces the old, and null stops forwarding.
     */
    private IAntiAddictionCheckOperationListener mOperationListener;

    public IAntiAddictionCheckOperationListener getOperationListener() {
        return mOperationListener;
    }

    public void setOperationListener(IAntiAddictionCheckOperationListener operationListener) {
        this.mOperationListener = operationListener;
    }

    public void onAntiAddictionCheckPass(@AntiAddictionMode.Type String type) {
        if (mOperationListener != null){
            mOperationListener.onAntiAddictionCheckPass(type);
        }
        // Only night-sleep and period-check passes turn both period checks off. Objects.equals
        // makes a null type fall through to the countdown reset alone.
        if (Objects.equals(type, AntiAddictionMode.ANTI_ADDICTION_NIGHT_SLEEP_TYPE) || Objects.equals(type, AntiAddictionMode.ANTI_ADDICTION_PERIOD_CHECK_TYPE)) {
            AntiAddictionTimeManagerHelper.getAntiAddictionTimeManager().setNeedNightSleepTimePeriodCheck(false);
            AntiAddictionTimeManagerHelper.getAntiAddictionTimeManager().setNeedPeriodCheck(false);
        }
        AntiAddictionTimeManagerHelper.getAntiAddictionTimeManager().resetCountDownTime();
    }

    public void onAntiAddictionCheckFail(@AntiAddictionMode.Type String type) {
        if (mOperationListener != null){
            mOperationListener.onAntiAddictionCheckFail(type);
        }
        // Fail and game destroy run the same three manager calls, in this order.
        AntiAddictionTimeManagerHelper.getAntiAddictionTimeManager().resetNightSleepTimePeriodCheck();
        AntiAddictionTimeManagerHelper.getAntiAddictionTimeManager().resetTimePeriodCheck();
        AntiAddictionTimeManagerHelper.getAntiAddictionTimeManager().startSleepCountDownTimer(true);
    }

    public void onAntiAddictionGameDestroy(){
        if (mOperationListener != null){
            mOperationListener.onAntiAddictionGameDestroy();
        }
        AntiAddictionTimeManagerHelper.getAntiAddictionTimeManager().resetNightSleepTimePeriodCheck();
        AntiAddictionTimeManagerHelper.getAntiAddictionTimeManager().resetTimePeriodCheck();
        AntiAddictionTimeManagerHelper.getAntiAddictionTimeManager().startSleepCountDownTimer(true);
    }

    public void startAntiAddictionCheckCountDown(){
        if (mOperationListener != null){
            mOperationListener.startAntiAddictionCheckCountDown();
        }
        // Stops the sleep countdown before starting the play-time check;
        // stopAntiAddictionCheckCountDown does the reverse.
        AntiAddictionTimeManagerHelper.getAntiAddictionTimeManager().stopSleepCountDownTimer();
        AntiAddictionTimeManagerHelper.getAntiAddictionTimeManager().startTimeCheck();
    }

    public void stopAntiAddictionCheckCountDown(){
        if (mOperationListener != null){
            mOperationListener.stopAntiAddictionCheckCountDown();
        }
        AntiAddictionTimeManagerHelper.getAntiAddictionTimeManager().stopCountDownTimer();
        AntiAddictionTimeManagerHelper.getAntiAddictionTimeManager().startSleepCountDownTimer(false);
    }
}
