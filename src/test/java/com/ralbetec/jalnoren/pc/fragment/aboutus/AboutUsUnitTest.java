/*
 * Tests the parent centre's about-us unit. init registers it with an AboutUsInitCallback that
 * supplies contacts, a banner and a privacy agreement; the unit is then taken as the last one
 * ParentCenterMgr holds. One test builds its tab fragment and clicks contacts and the privacy
 * link, checking the intents started. One shows the banner dialog from onMainCreate, follows its
 * link, closes it on resume, and checks a later create shows nothing. One checks ExitDialog's
 * confirm and back answers. Clicks are spaced by idling the main looper 1000 ms, and setUp resets
 * CommonHelper's last click time.
 */
package com.ralbetec.jalnoren.pc.fragment.aboutus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralbetec.jalnoren.agreement.core.activity.AgreementTitleActivity;
import com.ralbetec.jalnoren.pc.core.BaseMenuUnit;
import com.ralbetec.jalnoren.pc.core.ParentCenterMgr;
import com.ralbetec.jalnoren.pc.core.helper.CommonHelper;
import com.ralbetec.jalnoren.pc.fragment.aboutus.bean.AgreementBean;
import com.ralbetec.jalnoren.pc.fragment.aboutus.bean.ContactBean;
import com.ralbetec.jalnoren.pc.fragment.aboutus.bean.ParentBannerBean;
import com.ralbetec.jalnoren.pc.fragment.aboutus.callback.AboutUsInitCallback;
import com.ralbetec.jalnoren.pc.main.listener.ChoseListener;
import com.ralbetec.jalnoren.pc.main.widget.ExitDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AboutUsUnitTest {

    /**
     * Name and type share one value. openType picks how a contact opens: the tests use 0 for
     * email, 1 for a browser link, and 5 for an entry the tab leaves out.
     */
    private static ContactBean contact(String type, int openType, String url) {
        ContactBean bean = new ContactBean();
        bean.setType(type);
        bean.setName(type);
        bean.setOpenType(openType);
        bean.setUrl(url);
        return bean;
    }

    /**
     * Each call registers another unit, and the newest is the list's last element, which is the
     * one returned.
     */
    private static BaseMenuUnit init(List<ContactBean> contacts, ParentBannerBean banner, AgreementBean privacy) {
        AboutUsUnit.init(new AboutUsInitCallback() {
            public String getEmailContent() {
                return "hello";
            }

            public List<ContactBean> getContactInfo() {
                return contacts;
            }

            public ParentBannerBean getBannerData() {
                return banner;
            }

            // The user agreement is always null here; only the privacy page is tested.
            public AgreementBean getUserAgreementData() {
                return null;
            }

            public AgreementBean getPrivacyPolicyData() {
                return privacy;
            }
        });
        List<BaseMenuUnit> units = ParentCenterMgr.INSTANCE.getUnits();
        return units.get(units.size() - 1);
    }

    /**
     * Runs main-looper tasks due within millis while moving the paused clock forward; the 1000 ms
     * steps keep each click apart from the one before.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Before
    public void setUp() throws Exception {
        // each test's clock starts anew, the centre's last click time does not
        java.lang.reflect.Field lastClick = CommonHelper.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // The value is written as 0L because the field is a long on CommonHelper's single
        // INSTANCE.
        lastClick.set(CommonHelper.INSTANCE, 0L);
    }

    @Test
    public void theTabShowsOneSupportedContactPerTypeAndOpensThemAndThePrivacyPage() {
        AgreementBean privacy = new AgreementBean();
        privacy.url = "https://host.example/privacy.html";
        BaseMenuUnit unit = init(Arrays.asList(contact("Email", 0, "mailto:help@mail.example"),
                contact("Email", 0, "mailto:other@mail.example"), contact("Line", 5, "line://x"),
                contact("Facebook", 1, "https://facebook.example/page")), null, privacy);
        // The about-us unit's menu id is 2.
        assertEquals(2, unit.getMenuID());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab = unit.getTabInfos().get(0).newFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ViewGroup contacts = tab.getView().findViewById(R.id.layoutContactRoot);
        // Four contacts become two rows: the second Email and the openType 5 entry are dropped,
        // leaving Email first and the openType 1 link second.
        assertEquals(2, contacts.getChildCount());

        idle(1000);
        // The openType 1 contact starts a view intent carrying its URL.
        contacts.getChildAt(1).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://facebook.example/page", browser.getDataString());
        idle(1000);
        // Email is wrapped in a chooser. The inner intent's data is the mailto URL with the
        // callback's email content appended as body, giving ?body=hello.
        contacts.getChildAt(0).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:help@mail.example?body=hello", email.getDataString());

        idle(1000);
        // The privacy link opens AgreementTitleActivity with the agreement's URL inside its data
        // extra.
        tab.getView().findViewById(R.id.tvPrivacy).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgreementTitleActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("data").contains(privacy.url));
    }

    @Test
    public void theBannerShowsOnceADayOnlyWithItsImageAndClosesOnReturnFromItsPage() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A banner whose image path does not exist shows no dialog.
        BaseMenuUnit missing = init(null, new ParentBannerBean("/no/such/banner.png", "https://b.example"), null);
        missing.onMainCreate(activity);
        idle(300);
        assertNull(ShadowDialog.getLatestDialog());

        File image = new File(activity.getCacheDir(), "banner.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Writes a real 20x10 PNG into the cache dir so the banner has an image to load.
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BaseMenuUnit unit = init(null, new ParentBannerBean(image.getPath(), "https://b.example"), null);
        unit.onMainCreate(activity);
        idle(300);
        Dialog banner = ShadowDialog.getLatestDialog();
        assertTrue(banner.isShowing());
        // After 1000 ms the click on the image opens the banner's URL; the test reads that start
        // from the application's shadow, not the activity's.
        idle(1000);
        banner.findViewById(R.id.iv).performClick();
        assertEquals("https://b.example", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // Returning to the main screen after the banner's page was opened closes the dialog.
        unit.onMainResume(activity);
        assertFalse(banner.isShowing());

        // Clears the recorded dialogs so that a null latest dialog means nothing new was shown
        // when the same unit is created again.
        ShadowDialog.reset();
        unit.onMainCreate(activity);
        idle(300);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theExitDialogAnswersConfirmOrCancel() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> answers = new ArrayList<>();
        ChoseListener listener = new ChoseListener() {
            public void confirm() {
                answers.add("confirm");
            }

            public void cancel() {
                answers.add("cancel");
            }
        };
        ExitDialog dialog = new ExitDialog(activity, listener);
        dialog.show();
        idle(1000);
        // Confirm answers confirm and dismisses the dialog. A fresh dialog is shown for the back
        // press, which answers cancel.
        dialog.findViewById(com.jalnoren.R.id.tvConfirm).performClick();
        assertFalse(dialog.isShowing());
        ExitDialog again = new ExitDialog(activity, listener);
        again.show();
        again.onBackPressed();
        assertEquals(Arrays.asList("confirm", "cancel"), answers);
    }
}
