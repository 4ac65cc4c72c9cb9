package com.jalnoren.plugin.adbase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.jalnoren.helper.BBPayHelper;
import com.jalnoren.plugin.adbase.interstitial.InterstitialAd;
import com.jalnoren.plugin.adbase.rewardvideo.RewardVideoAd;
import com.jalnoren.plugin.adbase.rewardvideo.RewardVideoGroup;
import com.jalnoren.plugins.facade.AdFacade;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.strategy.api.AdInventory;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.function.Consumer;

/**
 * Ad data for the SDK stand-in, a page to show ads in, and the main looper, for the ad tests.
 */
final class AdTestData {

    private AdTestData() {
    }

    /** Placements known to the ad server (with the given settings), then the config loaded. */
    static void configs(Consumer<BPlacementConfig> edit, int... ids) {
        for (int id : ids) {
            BPlacementConfig config = new BPlacementConfig();
            edit.accept(config);
            AdInventory.putConfig(id, config);
        }
        AdFacade.Companion.requestAdConfig();
        idle();
    }

    static void configs(int... ids) {
        configs(config -> { }, ids);
    }

    /** A fill of one creative ("ad <id>") for a placement. */
    static AdNativeBean fill(int id, AdProviderType provider, int hybridType, Consumer<AdNativeBean.Content> edit) {
        AdNativeBean.Content content = new AdNativeBean.Content();
        content.setTitle("ad " + id);
        content.setDescription("an ad of placement " + id);
        content.setImgList(Collections.singletonList("file:///android_asset/ad_" + id + ".png"));
        content.setIcon("file:///android_asset/icon_" + id + ".png");
        content.setBtnText("Open");
        edit.accept(content);
        AdNativeBean bean = new AdNativeBean(provider, content);
        AdInventory.putFill(id, new BAdInfo(new BAdInfo.AdUnit(provider, hybridType), Collections.singletonList(bean)));
        return bean;
    }

    static AdNativeBean fill(int id) {
        return fill(id, AdProviderType.OWN, 0, content -> { });
    }

    /** A page on screen, as the ads need one to load and show in. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The ad SDK set up as the module does it (once per process: an earlier set-up is undone). */
    static void initSdk() throws ReflectiveOperationException {
        java.lang.reflect.Field done = AdPlacementConfigs.class.getDeclaredField("adSdkInitialized");
        done.setAccessible(true);
        done.setBoolean(null, false);
        AdFacade.Companion.initAdSDK();
        idle();
    }

    /** Clears the ad data, and what earlier tests left loaded or waiting. */
    static void reset() {
        Context context = RuntimeEnvironment.getApplication();
        if (InterstitialAd.INSTANCE.getProvider().getAd() != null) {
            InterstitialAd.INSTANCE.getProvider().getAd().destroy(context);
        }
        InterstitialAd.INSTANCE.getProvider().cancelRetry();
        RewardVideoGroup group = RewardVideoGroup.Companion.getInstance();
        for (RewardVideoAd ad : new RewardVideoAd[]{group.getMainGroup(), group.getBackupGroup()}) {
            if (ad.getAd() != null) {
                ad.getAd().destroy(context);
            }
            ad.cancelRetry();
        }
        group.cancelRetry();
        AdInventory.clear();
        BBPayHelper.setIsUnionVip(false);
        BBPayHelper.interstitialAdAllowed = true;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
