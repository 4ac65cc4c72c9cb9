package com.ralbetec.android.mvp.ifs;

import androidx.lifecycle.DefaultLifecycleObserver;

/**
 * A presenter bound to one view, following its owner's lifecycle.
 */
public interface IPresenter<V> extends DefaultLifecycleObserver {
    void attachView(V view);
}
