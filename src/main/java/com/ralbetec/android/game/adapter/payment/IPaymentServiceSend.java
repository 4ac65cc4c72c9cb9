/*
 * Declares the hook that opens a purchase page for the game. The implementation reports the
 * outcome through the given PaymentServiceReceive, not through a return value.
 */
package com.ralbetec.android.game.adapter.payment;

import com.ralbetec.android.game.bean.SimpleGameBean;

public interface IPaymentServiceSend {

    /**
     * 显示购买页，结果通过 receive 返回给游戏端
     */
    void showPurchasePage(String extraParams, String hostActivityName, PaymentServiceReceive receive, SimpleGameBean gameBean);

    /**
     * 显示宿主的购买页，结果通过 receive 返回给游戏端
     */
    void showHostPurchasePage(String extraParams, String hostActivityName, PaymentServiceReceive receive, SimpleGameBean gameBean);
}
