package com.jalnoren.managers.paymethod;

/**
 * 发起购买的数据：商品 id 与名称
 */
public class PayMethodData {

    private final String productId;
    private final String productName;

    public PayMethodData(String productId, String productName) {
        this.productId = productId;
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }
}
