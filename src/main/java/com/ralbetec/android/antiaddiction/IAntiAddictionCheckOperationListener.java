/*
 * Receives check outcomes and countdown start and stop events, which AntiAddictionCheckOperation
 * forwards before updating the time manager.
 */
package com.ralbetec.android.antiaddiction;

public interface IAntiAddictionCheckOperationListener {
    void onAntiAddictionCheckPass(@AntiAddictionMode.Type String type);

    void onAntiAddictionCheckFail(@AntiAddictionMode.Type String type);

    void onAntiAddictionGameDestroy();

    void startAntiAddictionCheckCountDown();

    void stopAntiAddictionCheckCountDown();
}
