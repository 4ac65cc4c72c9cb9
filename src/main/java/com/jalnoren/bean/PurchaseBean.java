/*
 * Names a product to query together with its type; createNonconsumable fills in TYPE_NONCONSUMABLE
 * so callers need not repeat the type string.
 */
package com.jalnoren.bean;

/**
 * 要查询的商品
 */
public class PurchaseBean {

    public static final String TYPE_NONCONSUMABLE = "nonconsumable";

    private final String productId;
    private final String type;

    public PurchaseBean(String productId, String type) {
        this.productId = productId;
        this.type = type;
    }

    /**
     * 非消耗型商品
     */
    public static PurchaseBean createNonconsumable(String productId) {
        return new PurchaseBean(productId, TYPE_NONCONSUMABLE);
    }

    public String getProductId() {
        return productId;
    }

    public String getType() {
        return type;
    }
}
