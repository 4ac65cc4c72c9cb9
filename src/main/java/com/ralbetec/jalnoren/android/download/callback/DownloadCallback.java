package com.ralbetec.jalnoren.android.download.callback;

import org.xutils.common.Callback;

import java.io.File;

/**
 * An xUtils file-download callback that also holds its request's Cancelable, so the task can be
 * cancelled through the callback.
 */
public abstract class DownloadCallback implements Callback.ProgressCallback<File>, Callback.Cancelable {

    private Callback.Cancelable cancelable;
    private boolean cancelled;

    public void setCancelable(Callback.Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void cancel() {
        cancelled = true;
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onFinished() {
    }
}
