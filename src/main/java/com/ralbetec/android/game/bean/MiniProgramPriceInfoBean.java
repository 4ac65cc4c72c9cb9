package com.ralbetec.android.game.bean;

/**
 * 小程序价格策略（MiniProgram/Policy/Get 返回的 policyList 元素），原样交给宿主
 */
public class MiniProgramPriceInfoBean {
}
