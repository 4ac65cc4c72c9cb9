/*
 * Holds a purchased product's id, type and token, all fixed at construction; only the product id
 * can be read back.
 */
package com.jalnoren.bean;

/**
 * 已购买的商品
 */
public class OwnPurchaseBean {
    private final String productId;
    private final String productType;
    private final String purchaseToken;

    public OwnPurchaseBean(String productId, String productType, String purchaseToken) {
        this.productId = productId;
        this.productType = productType;
        this.purchaseToken = purchaseToken;
    }

    public String getProductId() {
        return productId;
    }
}
