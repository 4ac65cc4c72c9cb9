/*
 * Holds one purchase's product, subscription base plan, and the old purchase token to replace on
 * an upgrade or downgrade.
 */
package com.jalnoren.managers.paymethod;

/**
 * 一次购买：商品、订阅的基础方案，以及升降级时被替换的旧购买凭证
 */
public class PayMethod {

    private String productId;
    private String basePlanId;
    private String oldPurchaseToken;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * The base plan and old token have no setters in this class.
     */
    public String getBasePlanId() {
        return basePlanId;
    }

    public String getOldPurchaseToken() {
        return oldPurchaseToken;
    }
}
