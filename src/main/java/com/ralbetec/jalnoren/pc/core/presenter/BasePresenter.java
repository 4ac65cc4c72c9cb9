package com.ralbetec.jalnoren.pc.core.presenter;

/** Presenter of a parent-centre view; holds the view it presents. */
public class BasePresenter<T> {
    protected T view;

    public void attach(T view) {
        this.view = view;
    }

    public void detach() {
        view = null;
    }
}
