package com.ralbetec.jalnoren.baseservice.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.ralbetec.jalnoren.agreement.core.AgreementSdk;
import com.ralbetec.jalnoren.agreement.core.activity.AgreementTitleActivity;
import com.ralbetec.jalnoren.agreement.core.activity.AgreementTitleVipActivity;
import com.ralbetec.jalnoren.agreement.core.bean.AgreementBean2;

/**
 * Shows agreement pages (privacy, user, renewal) through the agreement screens, and tells the
 * agreement SDK whether the user's identity may be shown on them.
 */
public class AgreementManager {

    /** View type of the subscription (VIP) pages; other types use the plain title page. */
    public static final int VIEW_TYPE_VIP = 1;

    private static final AgreementManager INSTANCE = new AgreementManager();

    public static AgreementManager get() {
        return INSTANCE;
    }

    public void enableUserInfo(boolean enable) {
        AgreementSdk.setUserInfoEnabled(enable);
    }

    public Builder showAgreementByUrl(String url) {
        return new Builder(url);
    }

    public static class Builder {
        private final AgreementBean2 bean = new AgreementBean2();

        Builder(String url) {
            bean.setUrl(url);
        }

        public Builder asTitleView(String title) {
            bean.setTitle(title);
            return this;
        }

        public Builder setViewType(int viewType) {
            bean.setViewType(viewType);
            return this;
        }

        /** Follows the device's orientation instead of keeping landscape. */
        public Builder setScreenAuto() {
            bean.setScreenAuto(true);
            return this;
        }

        /** The bundled page shown when the address can't be loaded. */
        public Builder setPath(String path) {
            bean.setPath(path);
            return this;
        }

        public Builder setCache(boolean cache) {
            bean.setCache(cache);
            return this;
        }

        /** Nothing is shown without an activity or without any page. */
        public void show(Activity activity) {
            if (activity == null || (TextUtils.isEmpty(bean.getUrl()) && TextUtils.isEmpty(bean.getPath()))) {
                return;
            }
            if (bean.getViewType() == VIEW_TYPE_VIP) {
                AgreementTitleVipActivity.Companion.start(activity, bean);
            } else {
                AgreementTitleActivity.Companion.start(activity, bean);
            }
        }
    }
}
