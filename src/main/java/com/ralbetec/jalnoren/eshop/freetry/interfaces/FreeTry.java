/*
 * Declares the contract for a goods free-trial feature. It covers whether trials are enabled
 * overall, whether a given goods id has one, whether a trial is running, the current state as a
 * FreeTryState code, the data shown in the UI, and an asynchronous fetch that reports a Boolean
 * through a callback.
 */
package com.ralbetec.jalnoren.eshop.freetry.interfaces;

import com.ralbetec.jalnoren.eshop.bean.EshopStateUiBean;
import com.ralbetec.jalnoren.eshop.bean.GameFreeConfigBean;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.l;

public interface FreeTry {
    /**
     * As an interface field this is implicitly public static final, so it is always null.
     */
    GameFreeConfigBean defaultConfig = null;

    boolean isFreeTryEnabled();

    boolean isFreeTry(String goodsId);

    boolean isTrialActive();

    /**
     * Returns one of the FreeTryState codes below.
     */
    @FreeTryState
    int getState();

    @l
    EshopStateUiBean getData();

    void fetchFreeTry(String from, String goodsId, Function1<Boolean, Void> callback);

    /**
     * State codes: -1 unknown or error, 1 available, 2 unavailable, 3 already used.
     */
    public @interface FreeTryState {
        /**
         * 未知
         */
        int STATE_ERROR = -1;
        /**
         * 可用
         */
        int STATE_AVAILABLE = 1;
        /**
         * 不可用
         */
        int STATE_UNAVAILABLE = 2;
        /**
         * 已使用
         */
        int STATE_EXPIRED = 3;
    }
}
