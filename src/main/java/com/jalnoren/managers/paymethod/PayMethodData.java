/*
 * Extends PayMethod with the purchase type string; nothing here checks its value.
 */
package com.jalnoren.managers.paymethod;

/**
 * 发起购买的数据：要买的商品（见 PayMethod）及其商品类型（inapp 或 subs）
 */
public class PayMethodData extends PayMethod {
    private String purchaseType;

    public String getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }
}
