/*
 * Turns a module's builder into the app's parent verification. showVerify copies the title kind
 * and request code into a VerifyHelper builder and shows it on the activity. Its success and
 * failure listeners become RESULT_PASSED or RESULT_FAILED. That answer goes to the builder's
 * OnVerifyResult the way an activity result would.
 */
package com.ralbetec.jalnoren.baseservice.impl;

import android.app.Activity;

import com.jalnoren.managers.verify.VerifyHelper;
import com.ralbetec.jalnoren.baseservice.module.IVerifyForm;

/**
 * Parent checks for the modules: shows the app's parent verification and answers through the
 * builder's result, with the builder's request code.
 */
public class VerifyFormManager {

    private static final VerifyFormManager INSTANCE = new VerifyFormManager();

    public static VerifyFormManager get() {
        return INSTANCE;
    }

    /**
     * The result listener and the request code are read only when the answer arrives. Changing the
     * builder after showVerify therefore changes who receives the answer and with which code.
     */
    public static class Builder {
        private boolean forceShow;
        private int requestCode;
        private int titleKind;
        private IVerifyForm.OnVerifyResult result;

        /** Asks even where the check could be skipped (the verification always asks). */
        public Builder setForceShow(boolean forceShow) {
            this.forceShow = forceShow;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setTitleKind(int titleKind) {
            this.titleKind = titleKind;
            return this;
        }

        public Builder setResult(IVerifyForm.OnVerifyResult result) {
            this.result = result;
            return this;
        }
    }

    public void showVerify(Activity activity, Builder builder) {
        // Without a builder, nothing is shown and no answer is ever sent.
        if (builder == null) {
            return;
        }
        VerifyHelper.createVerifyBuilder()
                .setTitleKind(builder.titleKind)
                .setRequestCode(builder.requestCode)
                .addSuccessListener(tag -> answer(builder, IVerifyForm.RESULT_PASSED))
                .addFailListener(tag -> answer(builder, IVerifyForm.RESULT_FAILED))
                .show(activity);
    }

    private void answer(Builder builder, int resultCode) {
        // If no result listener is set, the answer is dropped. The intent data passed on is always
        // null.
        if (builder.result != null) {
            builder.result.onVerifyResult(builder.requestCode, resultCode, null);
        }
    }
}
