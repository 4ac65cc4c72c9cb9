/*
 * Verifies that the agreement SDK is already initialized at app start and that its pages load the
 * right address. The renewal test goes through WebAgreementImpl, builds the VIP title page from
 * the started intent, and compares its title and WebView URL with AutoRenewalProtocolDomain. The
 * offline test clears any host-supplied pages by reflection, removes the active network, opens the
 * privacy agreement, and expects the bundled asset page. A title page built with no intent must
 * finish at once.
 */
package com.jalnoren.plugin.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnoren.base.net.domain.AutoRenewalProtocolDomain;
import com.jalnoren.managers.PermissionManager;
import com.jalnoren.plugin.subscribe.impl.WebAgreementImpl;
import com.ralbetec.jalnoren.agreement.core.AgreementSdk;
import com.ralbetec.jalnoren.agreement.core.R;
import com.ralbetec.jalnoren.agreement.core.activity.AgreementTitleActivity;
import com.ralbetec.jalnoren.agreement.core.activity.AgreementTitleVipActivity;
import com.ralbetec.jalnoren.pc.fragment.aboutus.AboutUsUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PluginAgreementTest {

    @Test
    public void theSdkStartsWithTheAppAndTheAgreementPagesShowTheirAddress() {
        // Nothing here initializes the SDK, so this checks it was done while the application
        // started.
        assertTrue(AgreementSdk.isInitialized());
        // The SDK's user-info flag must match PermissionManager's field.
        assertEquals(PermissionManager.isUserInfoAllowed, AgreementSdk.getUserInfoEnabled());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new WebAgreementImpl().showRenewalAgreement(host);
        Intent renewal = shadowOf(host).getNextStartedActivity();
        assertEquals(AgreementTitleVipActivity.class.getName(), renewal.getComponent().getClassName());
        AgreementTitleVipActivity page = Robolectric.buildActivity(AgreementTitleVipActivity.class, renewal).setup().get();
        // The expected title is the Chinese heading of the auto-renewal agreement.
        assertEquals("自动续费协议", ((TextView) page.findViewById(R.id.agreement_title)).getText().toString());
        // The URL comes from a fresh AutoRenewalProtocolDomain, so the check follows whatever
        // address that domain gives.
        assertEquals(new AutoRenewalProtocolDomain().getUrl(),
                shadowOf((WebView) page.findViewById(R.id.agreement_web)).getLastLoadedUrl());
    }

    @Test
    public void offlineTheBundledPrivacyPageShowsAndAPageWithoutDataCloses() throws Exception {
        // no host app has given its own agreement pages in this process
        Field hostPages = AboutUsUnit.class.getDeclaredField("initCallback");
        hostPages.setAccessible(true);
        // Both arguments are null: the field is static, and its value is cleared.
        hostPages.set(null, null);
        // With no active network the device looks offline, and the page is expected to fall back
        // to the bundled asset.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionManager.showPrivacyAgreement(host);
        Intent privacy = shadowOf(host).getNextStartedActivity();
        AgreementTitleActivity page = Robolectric.buildActivity(AgreementTitleActivity.class, privacy).setup().get();
        assertEquals("file:///android_asset/web/privacy_agreement_overseas.html",
                shadowOf((WebView) page.findViewById(R.id.agreement_web)).getLastLoadedUrl());

        // This page is built without an intent, so it has no data to show and must finish.
        AgreementTitleActivity empty = Robolectric.buildActivity(AgreementTitleActivity.class).setup().get();
        assertTrue(empty.isFinishing());
    }
}
