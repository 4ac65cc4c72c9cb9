package com.jalnoren.managers.paymethod;

/**
 * 发起购买的数据
 */
public class PayMethodData {
}
