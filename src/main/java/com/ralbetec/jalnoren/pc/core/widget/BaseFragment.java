/*
 * Base for parent-centre tabs that keeps an optional presenter. It routes the framework's
 * onCreateView to a one-argument version, so subclasses build their view from the inflater alone.
 */
package com.ralbetec.jalnoren.pc.core.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralbetec.jalnoren.pc.core.presenter.BasePresenter;

/** A parent-centre tab: builds its view from an inflater alone. */
public abstract class BaseFragment<P extends BasePresenter<?>> extends Fragment {

    protected P presenter;

    public abstract View onCreateView(LayoutInflater inflater);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Subclasses never see the container or saved state, so their inflating cannot use the
        // parent's layout parameters.
        return onCreateView(inflater);
    }
}
