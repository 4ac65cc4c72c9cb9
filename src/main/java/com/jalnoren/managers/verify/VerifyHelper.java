/*
 * Picks the verification channel, "wonder" when ApkUtil.isTalk2kiki() is true and "google"
 * otherwise, for both the config and the verify builder. isVerifyLocked instead uses the
 * channel-less VerifyConfig.get().
 */
package com.jalnoren.managers.verify;

import com.jalnoren.utils.ApkUtil;
import com.ralbetec.jalnoren.verify.base.IVerifyForm;
import com.ralbetec.jalnoren.verify.base.VerifyManager;
import com.ralbetec.jalnoren.verify.base.util.VerifyConfig;

public class VerifyHelper {

    public static VerifyConfig getVerifyConfig() {
        if (ApkUtil.isTalk2kiki()) {
            return VerifyConfig.get("wonder");
        } else {
            return VerifyConfig.get("google");
        }
    }

    public static IVerifyForm.Builder createVerifyBuilder() {
        if (ApkUtil.isTalk2kiki()) {
            return VerifyManager.verify("wonder");
        } else {
            return VerifyManager.verify("google");
        }
    }

    /**
     * 验证是否被锁定
     */
    public static boolean isVerifyLocked() {
        return VerifyConfig.get().isLock();
    }
}
