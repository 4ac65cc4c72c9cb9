/*
 * Tests the Google Play purchases module through PurchasesFacade with no store connected. Before
 * each test the billing helper is released and the module's afterSDKInit is replayed. Recorder
 * captures the results of observer-based calls, keeping only the last value and the last error.
 * One test checks the state with no store and that product queries and payments fail with message
 * 3. Another feeds a purchase straight to onPurchasesUpdated. The third gives ProductMatchObserver
 * a product list without the wanted id.
 */
package com.jalnoren.plugin.googleplaypurchases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.jalnoren.base.constants.ModuleNames;
import com.jalnoren.bean.SkuDetailBean;
import com.jalnoren.managers.paymethod.PayMethod;
import com.jalnoren.managers.paymethod.PayMethodData;
import com.jalnoren.plugin.gamepay.manager.ProductMatchObserver;
import com.jalnoren.plugin.googleplaypurchases.common.BillingHelper;
import com.jalnoren.plugins.facade.PurchasesFacade;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import rx.Observer;

@RunWith(RobolectricTestRunner.class)
public class PluginGooglePlayPurchasesTest {

    /**
     * Keeps the last onNext value and the last error, and ignores completion. The tests read these
     * fields right after each call, so they rely on delivery happening before the call returns.
     */
    static class Recorder<T> implements Observer<T> {
        T value;
        Throwable error;

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            error = e;
        }

        @Override
        public void onNext(T t) {
            value = t;
        }
    }

    @Before
    public void setUp() {
        // Clears the helper's state so a purchase from one test is not owned in the next.
        BillingHelper.INSTANCE.release();
        // the SDK init of the start
        AppModuleManager.get().getAppModule(ModuleNames.googlePlayPurchases).afterSDKInit();
    }

    @Test
    public void withoutAStoreNothingIsOwnedAndProductsAndPaymentsFailToConnect() {
        assertFalse(PurchasesFacade.INSTANCE.isNoAd());
        assertFalse(PurchasesFacade.INSTANCE.isSubscribed());
        assertFalse(PurchasesFacade.INSTANCE.isUnlockAllPurchased());
        // With nothing to query, the result is null rather than an empty list.
        assertNull(PurchasesFacade.INSTANCE.queryPurchases());

        Recorder<List<SkuDetailBean>> skus = new Recorder<>();
        PurchasesFacade.INSTANCE.getSkuDetailsForIds(Collections.singletonList("vip_month"), skus);
        // The failure arrives as an error whose message is the code 3 as text.
        assertEquals("3", skus.error.getMessage());

        PayMethodData data = new PayMethodData();
        data.setProductId("vip_month");
        data.setPurchaseType(BillingClient.ProductType.SUBS);
        Recorder<String> payment = new Recorder<>();
        PurchasesFacade.INSTANCE.pay(data, payment);
        assertEquals("3", payment.error.getMessage());
        // A failed payment delivers only the error, never a value.
        assertNull(payment.value);
    }

    @Test
    public void aOneTimeProductTheStoreReportsUnlocksAllAndRemovesAds() throws Exception {
        // The purchase JSON names product unlock_all with token t1 and purchaseState 0.
        Purchase purchase = new Purchase("{\"productId\":\"unlock_all\",\"purchaseToken\":\"t1\",\"purchaseState\":0}", "s");
        // Calls the listener directly with an OK result, in place of a store callback.
        BillingHelper.INSTANCE.onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));

        assertTrue(PurchasesFacade.INSTANCE.isUnlockAllPurchased());
        // A one-time unlock_all must count as no-ads but not as a subscription.
        assertTrue(PurchasesFacade.INSTANCE.isNoAd());
        assertFalse(PurchasesFacade.INSTANCE.isSubscribed());
        assertEquals("unlock_all", PurchasesFacade.INSTANCE.queryPurchases().get(0).getProductId());
    }

    @Test
    public void aGamePaymentForAProductTheStoreDoesNotSellFails() {
        PayMethod payMethod = new PayMethod();
        payMethod.setProductId("coins");
        SkuDetailBean other = new SkuDetailBean();
        other.setSku("gems");
        Recorder<String> game = new Recorder<>();

        // Called directly with a list that holds gems but not the requested coins.
        new ProductMatchObserver(game, payMethod, BillingClient.ProductType.INAPP, new Object())
                .onNext(Collections.singletonList(other));
        // The toast is posted to the main looper, which must idle before the toast can be read.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected toast is the Chinese message saying the product does not exist.
        assertEquals("支付商品不存在", ShadowToast.getTextOfLatestToast());
        // The error the game receives wraps a cause whose message is "No product".
        assertEquals("No product", game.error.getCause().getMessage());
    }
}
