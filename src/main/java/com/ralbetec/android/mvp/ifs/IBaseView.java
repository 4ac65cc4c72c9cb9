package com.ralbetec.android.mvp.ifs;

import com.ralbetec.jalnoren.network.bean.ErrorEntity;

/**
 * A page of the MVP layer: progress dialog, error notice and the loading, empty, error and content
 * states of its view.
 */
public interface IBaseView {
    void showLoadingDialog(String msg);

    void hideLoadingDialog();

    void showErr(ErrorEntity errorEntity);

    void showEmptyView(int emptyType);

    void showErrorView();

    void showErrorView(String msg);

    void showLoadingView();

    void showContentView();
}
