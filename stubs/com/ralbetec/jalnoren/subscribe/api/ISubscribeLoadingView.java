// Stand-in for the subscription SDK (host, not served): the loading view the app lends it.
package com.ralbetec.jalnoren.subscribe.api;

public interface ISubscribeLoadingView {
    void showLoading();

    void hideLoading();
}
