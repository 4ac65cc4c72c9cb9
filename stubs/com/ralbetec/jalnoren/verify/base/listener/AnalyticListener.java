// Stand-in for the parent-verification SDK (host, not served): the analytics hooks its dialog
// calls; the app's implementation is found by VerifyManager.
package com.ralbetec.jalnoren.verify.base.listener;

public interface AnalyticListener {
    void trafficVerifySuccess();

    void resetPasswordSuccess();

    void setFrom(String from);

    void onVerifyShow(int type, int mode, int level);

    void onVerifySuccess(int type, int mode, int level);

    void onCancel(int type, int mode, int level);

    void onLock(int type, int mode, int level);

    void onClickRight(int type, int mode, int level);

    void onClickError(int type, int mode, int level);

    void showAgeVerify();

    void ageVerifyResult(String status);

    void setSuccess(boolean isClick);

    void setShow(boolean isShow);

    void viewActivating(String viewName);
}
