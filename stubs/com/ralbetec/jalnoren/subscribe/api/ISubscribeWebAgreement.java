// Stand-in for the subscription SDK (host, not served): the agreement pages the app shows for it.
package com.ralbetec.jalnoren.subscribe.api;

import android.app.Activity;

public interface ISubscribeWebAgreement {
    void showPrivacyAgreement(Activity activity);

    void showUserAgreement(Activity activity);

    void showRenewalAgreement(Activity activity);
}
