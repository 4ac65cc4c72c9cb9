/*
 * A single shared instance gives each permission request its own request code and holds the
 * request's callback until the result for that code comes in. The activity has to forward its
 * onRequestPermissionsResult here, and the result is then split into granted and denied lists.
 */
package com.ralbetec.jalnoren.baseservice;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests: each request has its own code, and the activity's result is
 * handed to the request's callback.
 */
public class BBPermissionRequestManager {

    public interface Callback {
        void onResult(List<String> granted, List<String> denied);
    }

    private static final BBPermissionRequestManager instance = new BBPermissionRequestManager();
    private static final int FIRST_CODE = 0x4B00;

    /**
     * Holds callbacks that are still waiting for a result, keyed by request code; an entry is
     * removed once its result has been handled.
     */
    private final SparseArray<Callback> pending = new SparseArray<>();
    private int nextCode = FIRST_CODE;

    public static BBPermissionRequestManager getInstance() {
        return instance;
    }

    public synchronized void request(Activity activity, String[] permissions, Callback callback) {
        // Each request takes the code after the previous one, so requests in flight have different
        // codes.
        int code = nextCode++;
        pending.put(code, callback);
        ActivityCompat.requestPermissions(activity, permissions, code);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Callback callback;
        // The callback is looked up and removed under the lock, so a second result for the same
        // code finds nothing.
        synchronized (this) {
            callback = pending.get(requestCode);
            pending.remove(requestCode);
        }
        if (callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission that has no matching grant result is counted as denied; with 3
            // permissions and 2 results, the third is denied.
            boolean ok = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            (ok ? granted : denied).add(permissions[i]);
        }
        callback.onResult(granted, denied);
    }
}
