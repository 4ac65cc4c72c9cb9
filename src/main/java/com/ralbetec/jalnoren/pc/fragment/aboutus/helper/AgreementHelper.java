/*
 * Opens the privacy policy or the user agreement in an AgreementManager view for an activity. Each
 * method prefers the agreement data supplied by AboutUsUnit. When that data is null it falls back
 * to a built-in domain url and also points the viewer at a bundled asset page with caching on. A
 * null activity makes either method return without showing anything.
 */
package com.ralbetec.jalnoren.pc.fragment.aboutus.helper;

import android.app.Activity;

import com.ralbetec.jalnoren.baseservice.impl.AgreementManager;
import com.ralbetec.jalnoren.baseservice.net.BBDomain;
import com.ralbetec.jalnoren.pc.fragment.aboutus.AboutUsUnit;
import com.ralbetec.jalnoren.pc.fragment.aboutus.R;
import com.ralbetec.jalnoren.pc.fragment.aboutus.bean.AgreementBean;

public class AgreementHelper {

    /**
     * Fallback targets whose getUrl result is used only when AboutUsUnit has no agreement data;
     * each builder holds separate debug and release addresses.
     */
    private static final BBDomain privacyDomain = new BBDomain.Builder()
            .setTitle("海外隐私政策")
            .setDebugDomain("https://agreement.example/OssFileCache/resources/agreement_template/PA202201140001.html")
            .setReleaseDomain("https://agreement.example/OssFileCache/resources/agreement_template/PA202201140004.html")
            .build();
    private static final BBDomain userAgreementDomain = new BBDomain.Builder()
            .setTitle("海外用户协议")
            .setDebugDomain("https://agreement.example/OssFileCache/resources/agreement_template/PA202201140002.html")
            .setReleaseDomain("https://agreement.example/OssFileCache/resources/agreement_template/PA202201140005.html")
            .build();

    public static void showPrivacyPolicy(Activity activity) {
        if (activity == null) {
            return;
        }
        AgreementBean data = AboutUsUnit.getPrivacyPolicyData();
        // Supplied data wins, and its url field is taken as is.
        String url = (data == null ? privacyDomain.getUrl() : data.url);
        AgreementManager.Builder builder = AgreementManager.get()
                .showAgreementByUrl(url)
                .asTitleView(activity.getString(R.string.about_us_privacy_protocol))
                .setViewType(0)
                .setScreenAuto();
        // Only the fallback case gets a local asset path and caching, so a supplied url is shown
        // without them.
        if (data == null) {
            builder.setPath("file:///android_asset/web/privacy_agreement_overseas.html")
                    .setCache(true);
        }
        builder.show(activity);
    }

    /**
     * Mirrors showPrivacyPolicy, using the user-agreement data, domain, title string and asset
     * page.
     */
    public static void showUserAgreement(Activity activity) {
        if (activity == null) {
            return;
        }
        AgreementBean data = AboutUsUnit.getUserAgreementData();
        String url = (data == null ? userAgreementDomain.getUrl() : data.url);
        AgreementManager.Builder builder = AgreementManager.get()
                .showAgreementByUrl(url)
                .asTitleView(activity.getString(R.string.about_us_usage_protocol))
                .setViewType(0)
                .setScreenAuto();
        if (data == null) {
            builder.setPath("file:///android_asset/web/user_agreement_overseas.html")
                    .setCache(true);
        }
        builder.show(activity);
    }
}
