/*
 * Mutable holder for a product's SKU and purchase type, both null until set.
 */
package com.jalnoren.bean;

/**
 * 商品详情
 */
public class SkuDetailBean {

    private String sku;
    private String purchaseType;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }
}
