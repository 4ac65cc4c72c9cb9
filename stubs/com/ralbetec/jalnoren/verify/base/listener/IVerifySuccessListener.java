// Stand-in for the parent-verification SDK (host, not served): success callback of its dialog.
package com.ralbetec.jalnoren.verify.base.listener;

public interface IVerifySuccessListener {
    void onVerifySuccess(boolean tag);
}
