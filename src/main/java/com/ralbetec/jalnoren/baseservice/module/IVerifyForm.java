package com.ralbetec.jalnoren.baseservice.module;

import android.content.Intent;

/**
 * A parent check shown by a module: its answer comes back like an activity result, result code
 * {@link #RESULT_PASSED} when the check passed.
 */
public interface IVerifyForm {

    int RESULT_PASSED = 1;
    int RESULT_FAILED = 0;

    interface OnVerifyResult {
        void onVerifyResult(int requestCode, int resultCode, Intent data);
    }
}
