/*
 * Registers an about-us menu unit with the parent-center manager and serves as a static gateway to
 * data that the host supplies through a callback. init stores the callback and adds a new unit,
 * whose constructor registers a single tab backed by AboutUsFragment. Once the main screen is
 * created, a banner dialog is scheduled after a delay of 200, and it shows only if no display was
 * recorded today, banner data exists and its file is present. On resume, a banner that was clicked
 * and is still showing is dismissed.
 */
package com.ralbetec.jalnoren.pc.fragment.aboutus;

import android.content.Context;

import com.ralbetec.jalnoren.pc.core.BaseMenuUnit;
import com.ralbetec.jalnoren.pc.core.ParentCenterMgr;
import com.ralbetec.jalnoren.pc.core.once.Amount;
import com.ralbetec.jalnoren.pc.core.once.Once;
import com.ralbetec.jalnoren.pc.fragment.aboutus.bean.AgreementBean;
import com.ralbetec.jalnoren.pc.fragment.aboutus.bean.ContactBean;
import com.ralbetec.jalnoren.pc.fragment.aboutus.bean.ParentBannerBean;
import com.ralbetec.jalnoren.pc.fragment.aboutus.callback.AboutUsInitCallback;
import com.ralbetec.jalnoren.pc.fragment.aboutus.widget.AboutUsFragment;
import com.ralbetec.jalnoren.pc.fragment.aboutus.widget.ParentCenterBannerDialog;
import com.ralbetec.jalnoren.utils.HandlerUtil;

import java.util.List;

/**
 * description：关于我们
 */
public class AboutUsUnit extends BaseMenuUnit {
    /**
     * Shared by every instance and set only by init; each static getter returns null while it is
     * unset.
     */
    private static AboutUsInitCallback initCallback;
    private ParentCenterBannerDialog bannerDialog;//关于我们模块弹窗
    public static final String TAG_BANNER_DIALOG = "TAG_BANNER_DIALOG";//每日是否弹出banner

    /**
     * Must run before the getters can return data. Each call replaces the callback and adds
     * another new unit to the manager.
     */
    public static void init(AboutUsInitCallback callback) {
        initCallback = callback;
        ParentCenterMgr.INSTANCE.addFragment(new AboutUsUnit());
    }

    public AboutUsUnit() {
        super("关于我们");
        addTabInfo(new TabFragmentInfo<>(0, "aboutUs", AboutUsFragment.class));
    }

    @Override
    public int getTitleResID() {
        return R.string.about_us_txt_tab;
    }

    @Override
    public int getIconResID() {
        return R.drawable.pc_ic_about_us;
    }

    @Override
    public int getMenuID() {
        return 2;
    }



    @Override
    public void onMainCreate(Context context) {
        super.onMainCreate(context);

        //延迟展现Banner
        HandlerUtil.postTaskDelay(() -> showBannerDialog(context), 200);
    }

    @Override
    public void onMainResume(Context context) {
        super.onMainResume(context);
        //banner已被点击且仍在展示时，关闭banner
        if (bannerDialog != null && bannerDialog.isClicked() && bannerDialog.isShowing()) {
            bannerDialog.dismiss();
            // Clearing the field makes the null check skip on later resumes, so the same dialog is
            // not dismissed twice.
            bannerDialog = null;
        }
    }

    public static String getEmailContent() {
        return initCallback == null ? null : initCallback.getEmailContent();
    }

    public static List<ContactBean> getContactInfo() {
        return initCallback == null ? null : initCallback.getContactInfo();
    }

    public static ParentBannerBean getBannerData() {
        return initCallback == null ? null : initCallback.getBannerData();
    }

    public static AgreementBean getUserAgreementData() {
        return initCallback == null ? null : initCallback.getUserAgreementData();
    }

    public static AgreementBean getPrivacyPolicyData() {
        return initCallback == null ? null : initCallback.getPrivacyPolicyData();
    }

    /**
     * 展示Banner
     */
    private void showBannerDialog(Context context) {
        // Asks whether the tag was marked more than zero times today. Marking happens only after a
        // successful show, so missing data or a missing file leaves the banner eligible on a later
        // creation.
        boolean doneToday = Once.todayBeenDone(TAG_BANNER_DIALOG, Amount.moreThan(0));
        if (doneToday) return;
        ParentBannerBean bannerInfo = getBannerData();
        if (bannerInfo == null) return;
        boolean fileExist = bannerInfo.isFileExist();
        if (fileExist) {
            bannerDialog = new ParentCenterBannerDialog(context, bannerInfo);
            bannerDialog.show();
            // Recorded after show(), so the daily limit applies only to banners that were actually
            // displayed.
            Once.markDone(TAG_BANNER_DIALOG);
        }
    }

}
