/*
 * Holds a merchant number and a trade number, both fixed at construction and read back only
 * through the two getters.
 */
package com.jalnoren.managers.paymethod;

/**
 * 支付完成的订单
 */
public class PayMethodInfo {

    private final String merchantNo;
    private final String tradeNo;

    public PayMethodInfo(String merchantNo, String tradeNo) {
        this.merchantNo = merchantNo;
        this.tradeNo = tradeNo;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }
}
