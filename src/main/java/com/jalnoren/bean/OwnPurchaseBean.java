package com.jalnoren.bean;

/**
 * 已购买的商品
 */
public class OwnPurchaseBean {
}
