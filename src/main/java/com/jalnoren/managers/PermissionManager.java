package com.jalnoren.managers;

import android.app.Activity;
import android.content.Intent;

import com.jalnoren.base.net.domain.AutoRenewalProtocolDomain;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.baseservice.BBPermissionRequestManager;
import com.ralbetec.jalnoren.baseservice.impl.AgreementManager;
import com.ralbetec.jalnoren.pc.fragment.aboutus.helper.AgreementHelper;

/**
 * The permission dialog of the start, and runtime permission results.
 */
public class PermissionManager {

    /** The splash's request code of the permission dialog. */
    public static final int REQUEST_PERMISSION_DIALOG = 10013;

    /** Whether the user allows the app to use their info (the agreement SDK reads it). */
    public static boolean isUserInfoAllowed = true;

    /** The build shows its permission dialog before asking for the permissions. */
    public static boolean shouldShowDialog() {
        return AppContextHolder.getBooleanConfig("SHOW_PERMISSION_DIALOG", true);
    }

    /** Shows the permission dialog; its result comes back to the activity as 10013. */
    public static void showPermissionDialog(Activity activity) {
        activity.startActivityForResult(new Intent(activity, PermissionDialogActivity.class), REQUEST_PERMISSION_DIALOG);
    }

    /** The privacy policy page (the host's address when it gave one, else the built-in one). */
    public static void showPrivacyAgreement(Activity activity) {
        AgreementHelper.showPrivacyPolicy(activity);
    }

    public static void showUserAgreement(Activity activity) {
        AgreementHelper.showUserAgreement(activity);
    }

    /** The subscription's auto-renewal agreement, on the VIP agreement page. */
    public static void showRenewalAgreement(Activity activity) {
        AgreementManager.get()
                .showAgreementByUrl(new AutoRenewalProtocolDomain().getUrl())
                .asTitleView("自动续费协议")
                .setViewType(AgreementManager.VIEW_TYPE_VIP)
                .setScreenAuto()
                .show(activity);
    }

    public static void dispatchResult(int requestCode, String[] permissions, int[] grantResults) {
        BBPermissionRequestManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
