/*
 * Manages one parent-center interstitial ad. load() asks AdFacade to fetch it and records success
 * in the loaded flag. show() builds a ParentCenterDialog on the UI thread and hands its ad
 * container to AdFacade once the dialog appears, and close() tears both down. The showing flag is
 * set by the dialog's show listener and cleared by close, and it decides whether pause, resume and
 * destroy calls are forwarded to AdFacade. Callers go load, then isLoaded, then show; show clears
 * loaded, so the next display needs a fresh load.
 */
package com.jalnoren.plugin.parentcenterinsert;

import android.app.Activity;
import android.content.DialogInterface;

import com.jalnoren.app.App;
import com.jalnoren.plugin.parentcenterinsert.dialog.ParentCenterDialog;
import com.jalnoren.plugins.interfaces.AdInsertListener;
import com.jalnoren.plugins.facade.AdFacade;
import com.jalnoren.utils.LogUtil2;
import com.jalnoren.utils.NetworkUtils;
import com.ralbetec.jalnoren.utils.HandlerUtil;

import java.lang.ref.WeakReference;

/**
 * 功能：家长中心插屏管理类
 */
public class ParentCenterInsertManager {

    public static final String TAG = "ParentCenterInsert_TAG";

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private volatile static ParentCenterInsertManager instance;
    /**
     * True from the dialog's onShow until the next close(); the lifecycle methods below consult
     * only this flag.
     */
    private           boolean                         showing;
    /**
     * Set by the load callback's onLoaded and cleared on failure, on close, on show, or when
     * AdFacade reports the ad cannot load.
     */
    private           boolean                         loaded;
    /**
     * Held weakly, so this singleton does not keep the dialog or its activity reachable.
     */
    private           WeakReference<ParentCenterDialog> dialogRef;

    private ParentCenterInsertManager() {
        showing = false;
        loaded = false;
    }

    public static ParentCenterInsertManager getInstance() {
        if (instance == null) {
            synchronized (ParentCenterInsertManager.class) {
                if (instance == null) {
                    instance = new ParentCenterInsertManager();
                }
            }
        }
        return instance;
    }

    private void log(String message) {
        LogUtil2.d(TAG, message);
    }

    /**
     * Closes the ad through AdFacade with the application context and resets both flags, then
     * dismisses the dialog only if it is still reachable and visible. When reached from the
     * dialog's own dismiss listener, the dialog no longer reports showing, so dismiss is not
     * called a second time.
     */
    private void close() {
        log("主动调用closeParentCenterInsert");
        AdFacade.Companion.closeParentCenterInsert(App.getInstance());
        showing = false;
        loaded = false;
        if (dialogRef == null) {
            return;
        }
        // If the dialog was already collected, only the AdFacade close and the flag reset take
        // effect, and dialogRef is left as it is.
        ParentCenterDialog dialog = dialogRef.get();
        if (dialog == null) {
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialogRef.clear();
        dialogRef = null;
    }

    /**
     * Rejects a null, destroyed or finishing activity with false. Otherwise returns true at once,
     * because the dialog is built later on the UI thread; true means the display was scheduled,
     * not that the ad appeared.
     */
    public boolean show(Activity activity) {
        log("show");
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            log(String.format("show，activity已销毁，不展示%s", "家长中心-插屏"));
            return false;
        }
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ParentCenterDialog dialog = new ParentCenterDialog(activity);
                dialogRef = new WeakReference<>(dialog);
                // Every dismissal, whether by the user or by close(), runs close(), so the ad is
                // closed and the flags are reset.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        log("BBAdDialog.onDismiss");
                        close();
                        showing = false;
                    }
                });
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        log("BBAdDialog.onShow");
                        // The ad is attached only after the dialog window is shown, so AdFacade
                        // receives the dialog's container at that point.
                        AdFacade.Companion.showAdParentCenterInsert(dialog.getAdContainer());
                        showing = true;
                    }
                });
                dialog.show();
                log("show，展示成功");
            }
        });
        // Runs right after posting and before the dialog exists, so the loaded ad is treated as
        // used by this call.
        loaded = false;
        return true;
    }

    /**
     * Pause and resume are forwarded only while the ad is showing; a null activity is ignored.
     */
    public void onPause(Activity activity) {
        if (activity == null) {
            return;
        }
        if (showing) {
            AdFacade.Companion.pauseParentCenterInsert(activity);
        }
    }

    public void onResume(Activity activity) {
        if (activity == null) {
            return;
        }
        if (showing) {
            AdFacade.Companion.resumeParentCenterInsert(activity);
        }
    }

    /**
     * Skips the request when offline, when AdFacade says no ad can load (which also clears
     * loaded), or when an ad is already loaded.
     */
    public void load() {
        log("load");
        if (!NetworkUtils.isNetworkAvailable()) {
            log("load，无网络");
            return;
        }
        if (!AdFacade.Companion.isAdParentCenterInsertCanLoad()) {
            loaded = false;
            return;
        }
        if (loaded) {
            log("load, 已经加载过了");
            return;
        }
        AdFacade.Companion.loadParentCenterInsert(new AdInsertListener() {
            @Override
            public void onLoaded() {
                log("onLoad，请求成功");
                loaded = true;
            }

            @Override
            public void onPrepared() {
                log("onRequest");
            }

            @Override
            public void onClick() {
                log("onClick");
                // A click on the ad closes the dialog and the ad, the same as an explicit close.
                close();
            }

            @Override
            public void onClose() {
                log("onClose");
                close();
            }

            // A failure marks nothing loaded and also tears down any open dialog.
            @Override
            public void onFail(String msg) {
                log("onFail, msg: " + msg);
                loaded = false;
                close();
            }

            @Override
            public void onShow() {
                log("onShow");
            }
        });
    }

    public void forceClose() {
        close();
    }

    /**
     * While showing, audio is released before the ad is closed with the given activity; unlike
     * close(), the flags and the dialog are left untouched.
     */
    public void onDestroy(Activity activity) {
        if (activity == null) {
            return;
        }
        if (showing) {
            AdFacade.Companion.releaseParentCenterInsertAudio();
            AdFacade.Companion.closeParentCenterInsert(activity);
        }
    }

    /**
     * The AdFacade check runs first, so a stale true is reported as false once the facade no
     * longer allows loading.
     */
    public boolean isLoaded() {
        if (!AdFacade.Companion.isAdParentCenterInsertCanLoad()) {
            loaded = false;
        }
        log("isLoad，加载结果：" + loaded);
        return loaded;
    }
}
