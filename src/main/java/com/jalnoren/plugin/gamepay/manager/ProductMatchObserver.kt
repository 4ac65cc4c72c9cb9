/*
 * Takes a list of SKU details, finds the one whose sku equals the pay method's productId, and
 * passes it to the purchaser with a PurchaseResultObserver wrapping the outer observer. The outer
 * observer may be null. It receives upstream errors unchanged and also gets an error when no SKU
 * matches. onCompleted does nothing.
 */
package com.jalnoren.plugin.gamepay.manager

import android.text.TextUtils
import com.jalnoren.bean.SkuDetailBean
import com.jalnoren.managers.paymethod.PayMethod
import com.jalnoren.plugins.interfaces.PurchaseLauncher
import com.jalnoren.utils.ThreadUtil
import com.jalnoren.utils.ToastUtils
import rx.Observer

class ProductMatchObserver(
    private val observer: Observer<String?>?,
    private val payMethod: PayMethod,
    private val purchaseType: String,
    private val purchaser: Any
) : Observer<List<SkuDetailBean>> {
    override fun onCompleted() {}
    override fun onError(e: Throwable?) {
        observer?.onError(e)
    }

    override fun onNext(skuDetailsList: List<SkuDetailBean>) {
        var matchedDetail: SkuDetailBean? = null
        // The first match wins: for skus [a, b, b] and productId b, the item at index 1 is used.
        // TextUtils.equals also treats two nulls as equal.
        for (detail in skuDetailsList) {
            if (TextUtils.equals(detail.sku, payMethod.productId)) {
                matchedDetail = detail
                break
            }
        }
        if (matchedDetail == null) {
            // The toast is posted to the UI thread, and the observer is told of the failure at
            // once, without waiting for the toast.
            ThreadUtil.runOnUiThread { showNoProductToast() }
            observer?.onError(Throwable(Throwable("No product")))
            return
        }
        // The matched bean is changed in place. The purchaser must be a PurchaseLauncher, or the
        // cast below throws ClassCastException.
        matchedDetail.purchaseType = purchaseType
        (purchaser as PurchaseLauncher).purchase(
            payMethod,
            matchedDetail,
            PurchaseResultObserver(observer, payMethod)
        )
    }

    private fun showNoProductToast() {
        ToastUtils.showToast("支付商品不存在")
    }
}
