/*
 * Hosts one dialog flow, chosen by the "request_code" intent extra, and returns its outcome to the
 * launching activity through setResult before finishing. The flows are a parental confirmation to
 * forbid a game, a try-play dialog, a reward-ad dialog, or, for any other code, an anti-addiction
 * check. The anti-addiction branch parses the "gameInfo" JSON into a SimpleGameBean and passes
 * this activity as the listener. The check then answers through antiAddictionCheckSuccess or
 * antiAddictionCheckFail, which also forward the outcome to the main process unless the type is
 * ANTI_ADDICTION_SETTING_TYPE. When an extra or listener is missing, the activity finishes at
 * once.
 */
package com.ralbetec.android.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.ralbetec.android.antiaddiction.IAntiAddictionParentCheckListener;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.adapter.video.control.IParentCheckResult;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.muiltprocess.ProcessConstants;
import com.ralbetec.android.game.rewardad.GameRewardAdManager;
import com.ralbetec.android.game.rewardad.IRewardAdDialogCallback;
import com.ralbetec.android.game.tryplay.ITryPlayDialogCallback;
import com.ralbetec.android.game.tryplay.TryPlayManager;
import com.ralbetec.android.util.GsonUtils;

import java.lang.reflect.Field;
import java.util.Objects;

public class BaseParentCheckDialogContainerActivity extends BaseActivity implements IAntiAddictionParentCheckListener {

    /**
     * 反沉迷
     */
    public static final int REQUEST_CODE_ANTI_ADDICTION = 1000;

    /**
     * Result codes are numbered apart from request codes, and RESULT_CODE_CHECK_FAIL shares the
     * value 1000 with REQUEST_CODE_ANTI_ADDICTION, so compare result codes only with result codes.
     */
    public static final int RESULT_CODE_CHECK_FAIL = 1000;
    public static final int RESULT_CODE_CHECK_SUCCESS = 1001;

    /**
     * 禁止待确认
     */
    public static final int REQUEST_CODE_FORBIDDEN_CONFIRM = 1001;

    /**
     * 试玩
     */
    public static final int REQUEST_CODE_TRY_PLAY = 1003;

    public static final int RESULT_CODE_TRY_PLAY_DIALOG_DISMISS = 1002;


    /**
     * 广告奖励
     */
    public static final int REQUEST_CODE_REWARD_AD = 1005;

    public static final int RESULT_CODE_REWARD_AD_DIALOG_DISMISS = 1003;

    /**
     * This is read from the "request_code" extra in onCreate and is 0 when the extra is absent,
     * which selects the anti-addiction branch.
     */
    private int requestCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android 8.0 上清除 Activity 固定的屏幕方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // This runs before super.onCreate, and any reflection failure is caught inside
            // fixOrientation, so creation continues either way.
            fixOrientation();
        }
        super.onCreate(savedInstanceState);
        requestCode = getIntent().getIntExtra("request_code", 0);
        // 初始化弹窗
        if (requestCode == REQUEST_CODE_FORBIDDEN_CONFIRM) {
            showParentCheckForForbidden();
        } else if (requestCode == REQUEST_CODE_TRY_PLAY) {
            showTryPlayDialog();
        } else if (requestCode == REQUEST_CODE_REWARD_AD) {
            showRewardAdDialog();
        } else {
            // Any other request code, including 0, runs the anti-addiction check, and a blank type
            // falls back to the default below.
            String antiAddictionType = getIntent().getStringExtra("antiAddictionType");
            if (TextUtils.isEmpty(antiAddictionType)) {
                antiAddictionType = "ANTI_ADDICTION_OTHER_TYPE";
            }
            String gameInfo = getIntent().getStringExtra("gameInfo");
            if (TextUtils.isEmpty(gameInfo)) {
                // Without game info no result is set, so the caller receives RESULT_CANCELED.
                finish();
                return;
            }
            SimpleGameBean bean = GsonUtils.fromJson(gameInfo, SimpleGameBean.class);
            // The activity also finishes when parsing yields a null bean.
            if (BBGame.getInstance().getAntiAddictionListener() == null || bean == null) {
                finish();
                return;
            }
            // This activity serves as both host and listener, so the outcome arrives in
            // antiAddictionCheckSuccess or antiAddictionCheckFail.
            BBGame.getInstance().getAntiAddictionListener().antiAddictionCheck(this, bean, antiAddictionType, this);
        }
    }

    /**
     * 禁止确认家长监护弹窗
     */
    private void showParentCheckForForbidden() {
        // With no parental-check listener, the forbid request counts as confirmed and
        // RESULT_CODE_CHECK_SUCCESS is returned.
        if (BBGame.getInstance().getCommonParentCheckListener() == null) {
            setResult(RESULT_CODE_CHECK_SUCCESS);
            finish();
            return;
        }
        String gameName = getIntent().getStringExtra("game_name");
        BBGame.getInstance().getCommonParentCheckListener().showParentCheck("请确认禁止体验该互动启蒙程序\n《" + gameName + "》",
                0,
                new IParentCheckResult() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            setResult(RESULT_CODE_CHECK_SUCCESS);
                        } else {
                            setResult(RESULT_CODE_CHECK_FAIL);
                        }
                        finish();
                    }
                });
    }

    /**
     * If gameId is blank, the activity finishes with no result. Otherwise TryPlayManager shows the
     * dialog, and its dismissal returns RESULT_CODE_TRY_PLAY_DIALOG_DISMISS.
     */
    private void showTryPlayDialog() {
        String gameId = getIntent().getStringExtra("gameId");
        if (TextUtils.isEmpty(gameId)) {
            finish();
            return;
        }
        TryPlayManager.INSTANCE.realShowTryPlayDialog(gameId, new ITryPlayDialogCallback() {
            @Override
            public void onDialogDismiss() {
                setResult(RESULT_CODE_TRY_PLAY_DIALOG_DISMISS);
                finish();
            }
        });
    }

    /**
     * Follows the same pattern as showTryPlayDialog, delegating to GameRewardAdManager and
     * returning RESULT_CODE_REWARD_AD_DIALOG_DISMISS on dismissal.
     */
    private void showRewardAdDialog() {
        String gameId = getIntent().getStringExtra("gameId");
        if (TextUtils.isEmpty(gameId)) {
            finish();
            return;
        }
        GameRewardAdManager.INSTANCE.realShowRewardAdDialog(gameId, new IRewardAdDialogCallback() {
            @Override
            public void onDialogDismiss() {
                setResult(RESULT_CODE_REWARD_AD_DIALOG_DISMISS);
                finish();
            }
        });
    }

    @Override
    public void antiAddictionCheckSuccess(String antiAddictionType) {
        Intent intent = new Intent();
        intent.putExtra("antiAddictionType", antiAddictionType);
        // A settings-type check only returns the activity result, while every other type is also
        // forwarded to the main process.
        if (!Objects.equals(antiAddictionType, "ANTI_ADDICTION_SETTING_TYPE")) {
            sendAddictionResultToServer(true, antiAddictionType);
        }
        setResult(RESULT_CODE_CHECK_SUCCESS, intent);
        finish();
    }

    @Override
    public void antiAddictionCheckFail(String antiAddictionType) {
        Intent intent = new Intent();
        intent.putExtra("antiAddictionType", antiAddictionType);
        if (!Objects.equals(antiAddictionType, "ANTI_ADDICTION_SETTING_TYPE")) {
            // The failure is sent with an empty type, so the message carries no data bundle.
            sendAddictionResultToServer(false, "");
        }
        setResult(RESULT_CODE_CHECK_FAIL, intent);
        finish();
    }


    /**
     * For example, (true, "X") sends what = ANTI_ADDICTION_CHECK_SUCCESS with antiAddictionType
     * "X" in its data, while (false, "") sends ANTI_ADDICTION_CHECK_FAIL with no data.
     */
    private void sendAddictionResultToServer(boolean checkResult, String antiAddictionType) {
        int msgType = ProcessConstants.ANTI_ADDICTION_CHECK_FAIL;
        if (checkResult) {
            msgType = ProcessConstants.ANTI_ADDICTION_CHECK_SUCCESS;
        }
        Message checkResultMsg = new Message();
        checkResultMsg.what = msgType;
        if (!TextUtils.isEmpty(antiAddictionType)) {
            Bundle bundle = new Bundle();
            bundle.putString("antiAddictionType", antiAddictionType);
            checkResultMsg.setData(bundle);
        }
        BBGame.getInstance().sendMsgToServer(checkResultMsg, null);
    }

    /**
     * Uses reflection on Activity's private mActivityInfo to set screenOrientation to -1,
     * SCREEN_ORIENTATION_UNSPECIFIED. It returns false and prints the stack trace if the field
     * cannot be read or written.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
