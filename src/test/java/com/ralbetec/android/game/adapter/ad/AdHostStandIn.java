// Stand-in for the host's ad service (an ad network showing banners and loading ads over the game;
// not rebuilt). It keeps the banners the game asks for, by id, with their place and whether they
// show; no ad is fetched or drawn.
package com.ralbetec.android.game.adapter.ad;

import android.app.Activity;

import com.ralbetec.android.game.adapter.exception.InvokeFailException;
import com.ralbetec.android.game.bean.SimpleGameBean;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdHostStandIn implements IAdService {
    /** banner id → shown */
    public final Map<String, Boolean> banners = new LinkedHashMap<>();
    private int nextId;

    @Override
    public void initAd(Activity activity, SimpleGameBean simpleGameBean) {
    }

    @Override
    public void setGameBean(SimpleGameBean simpleGameBean) {
    }

    @Override
    public void showLoadingAd() {
    }

    @Override
    public void hideLoadingAd() {
    }

    @Override
    public String createBanner(AdPositionBean position) throws InvokeFailException {
        if (position.getWidth() <= 0 || position.getHeight() <= 0) {
            throw new InvokeFailException("empty banner area");
        }
        String id = "banner" + (++nextId);
        banners.put(id, false);
        return id;
    }

    @Override
    public void hideBanner(String id) {
        banners.replace(id, false);
    }

    @Override
    public void showBanner(String id) {
        banners.replace(id, true);
    }

    @Override
    public void destroyBanner(String id) {
        banners.remove(id);
    }

    @Override
    public boolean isShowBannerAd() {
        return banners.containsValue(true);
    }

    @Override
    public void releaseAd() {
        banners.clear();
    }
}
