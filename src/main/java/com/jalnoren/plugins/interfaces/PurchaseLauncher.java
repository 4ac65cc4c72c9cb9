/*
 * The caller supplies the pay method and matched product details, and the resulting purchase list
 * arrives through an RxJava Observer.
 */
package com.jalnoren.plugins.interfaces;

import com.android.billingclient.api.Purchase;
import com.jalnoren.bean.SkuDetailBean;
import com.jalnoren.managers.paymethod.PayMethod;

import java.util.List;

import rx.Observer;

/**
 * Description： 按已匹配的商品发起购买，购买结果交给 observer
 */
public interface PurchaseLauncher {

    void purchase(PayMethod payMethod, SkuDetailBean skuDetail, Observer<List<Purchase>> observer);
}
