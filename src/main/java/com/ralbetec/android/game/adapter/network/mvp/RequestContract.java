/*
 * Declares the request MVP contract: a View with no members of its own and a Presenter with one
 * request method.
 */
package com.ralbetec.android.game.adapter.network.mvp;

import com.ralbetec.android.mvp.ifs.IBaseView;
import com.ralbetec.android.mvp.ifs.IPresenter;
import com.ralbetec.jalnoren.jianmu.InvokeResult;

import java.util.Map;

/**
 * 文件说明：请求的mvp契约类
 */
public class RequestContract {

    interface View extends IBaseView {

    }

    interface Presenter extends IPresenter<View> {

        /**
         * isNormalRequest chooses between sending the caller's raw headers and body and using the
         * framework's signed path; method selects POST or GET.
         */
        void request(String url, boolean isNormalRequest, String method, Map<String, Object> params, Map<String, String> headers, String stringBody, InvokeResult resultCallback);

    }

}
