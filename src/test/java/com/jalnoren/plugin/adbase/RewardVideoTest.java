/*
 * Drives the reward-video flow under Robolectric. Each test fills ad data for placements 23 and 33
 * through AdTestData, loads and shows the group with show(), then acts on the page that opens.
 * Rewards are observed through the RxBus subscription made in setUp, which appends each Boolean
 * posted on the result tag to results, so the assertions read that list.
 */
package com.jalnoren.plugin.adbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jalnoren.plugin.adbase.rewardvideo.NativeRewardActivity;
import com.jalnoren.plugin.adbase.rewardvideo.RewardVideoGroup;
import com.jalnoren.plugin.adbase.rewardvideo.RewardVideoManager;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.utils.RxBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Reward video: main and backup placements, the reward on completion, the stay dialog. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {

    private Activity host;
    /**
     * Holds each reward result in posting order. JUnit builds a new instance for each test method,
     * so the list starts empty every time.
     */
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void setUp() {
        AdTestData.reset();
        host = AdTestData.host();
        // animation frames (the reward countdowns) run only as the clock is advanced
        ShadowChoreographer.setPaused(true);
        // Subscribed before any ad is shown so no result is missed. The tests expect true after a
        // video is played through and false after an early close.
        RxBus.get().autoUnRegister("TAG_KEY_REWARD_RESULT", Boolean.class).subscribe(results::add);
    }

    /** Loads the group, shows it as the program does, and builds the page it opens. */
    private ActivityController<NativeRewardActivity> show() {
        // The order matters: getAd starts the load, idle lets it settle, and only then can show
        // open the page. The started intent is taken from the host's shadow, and setup runs the
        // page through create to resume.
        RewardVideoManager.INSTANCE.getAd();
        AdTestData.idle();
        RewardVideoManager.INSTANCE.show(false, false);
        return Robolectric.buildActivity(NativeRewardActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    @Test
    public void aNetworkVideoPlayedThroughGrantsTheReward() {
        // Placement 23 gets an ADMOB fill with video and an in-app show time of 5. The 5000 ms
        // advance below lets its countdown run out, so the back press counts as played through.
        AdTestData.fill(23, AdProviderType.ADMOB, 0, content -> {
            content.setHasVideo(true);
            content.setInAppH5ShowTime(5);
        });
        // 23 is the main placement and 33 the backup, as the second test relies on.
        AdTestData.configs(23, 33);
        ActivityController<NativeRewardActivity> page = show();
        AdTestData.advance(5000);
        page.get().onBackPressed();
        // Results are checked only after destroy, so a single true is expected by the time the
        // page is torn down.
        page.pause().stop().destroy();
        assertEquals(Collections.singletonList(true), results);
    }

    @Test
    public void theBackupPlacementPlaysWhenTheMainOneHasNoFill() {
        // Only the backup placement 33 is filled; main placement 23 has no fill.
        AdTestData.fill(33, AdProviderType.ADMOB, 0, content -> { });
        AdTestData.configs(23, 33);
        show();
        assertEquals(33, RewardVideoGroup.Companion.getInstance().getCurrentGroup().getPlacementId());
        assertTrue(RewardVideoGroup.Companion.getInstance().isAdShowing());
    }

    @Test
    public void closingAnOwnImageAdEarlyAsksToStay() throws InterruptedException {
        AdTestData.fill(23).setMode(1);
        AdTestData.configs(23, 33);
        ActivityController<NativeRewardActivity> page = show();
        // the close button ignores the first 2 s on the wall clock
        Thread.sleep(2100);
        page.get().findViewById(R.id.closeIv).performClick();
        AdTestData.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button is the choice to stay. While the page is still open, no result may
        // be posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AdTestData.idle();
        assertTrue(results.isEmpty());
        // A false result is expected only once the page is destroyed.
        page.pause().stop().destroy();
        assertEquals(Collections.singletonList(false), results);
    }
}
