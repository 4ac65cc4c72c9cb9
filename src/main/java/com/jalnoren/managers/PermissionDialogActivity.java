/*
 * Hosts the start's permission explanation dialog as its own activity, started for result. OK asks
 * for the permissions not yet granted through BBPermissionRequestManager and finishes with
 * RESULT_OK whatever the user picks. Cancel finishes with RESULT_CANCELED, and permission results
 * are forwarded back through PermissionManager.
 */
package com.jalnoren.managers;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.jalnoren.R;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.PermissionUtil;
import com.ralbetec.jalnoren.baseservice.BBPermissionRequestManager;

import java.util.List;

/**
 * The start's permission dialog: says why the app asks, and on "OK" asks for the permissions that
 * are not granted (result OK); "Cancel" ends it without asking (result canceled).
 */
public class PermissionDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is not cancelable, so back or an outside tap cannot close it without a
        // result.
        new AlertDialog.Builder(this)
                .setMessage(R.string.permission_dialog_message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, w) -> requestDenied())
                .setNegativeButton(android.R.string.cancel, (d, w) -> {
                    setResult(RESULT_CANCELED);
                    finish();
                })
                .show();
    }

    private void requestDenied() {
        List<String> denied = PermissionUtil.getDeniedPermissions(this, PermissionUtil.getRequestedPermissions(this));
        // Records that permissions have been asked once, before the system prompt appears.
        ApkUtil.saveIsRequestedPermissionBefore();
        BBPermissionRequestManager.getInstance().request(this, denied.toArray(new String[0]), (granted, stillDenied) -> {
            // RESULT_OK means the request ran, not that it was granted; the granted and denied
            // lists are not passed on.
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.dispatchResult(requestCode, permissions, grantResults);
    }
}
