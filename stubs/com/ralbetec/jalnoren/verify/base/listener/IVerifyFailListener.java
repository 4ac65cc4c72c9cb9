// Stand-in for the parent-verification SDK (host, not served): failure callback of its dialog.
package com.ralbetec.jalnoren.verify.base.listener;

public interface IVerifyFailListener {
    void onVerifyFail(boolean tag);
}
