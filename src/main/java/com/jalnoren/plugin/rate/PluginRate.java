/*
 * Registers the rating feature as the app module "Rate" and implements RatePlugin by passing each
 * call to the rate managers. Show calls go to RateDialogManager, and gating checks go to
 * RateDialogManager or RateShowGate. Feedback and in-app rate requests each get a new
 * FeedbackSubmitter. After SDK init it hooks a config request callback that calls
 * RateDialogManager.onConfigReady, and home creation is handed to RateHomeHelper.
 */
package com.jalnoren.plugin.rate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.jalnoren.app.App;
import com.jalnoren.base.AppModule;
import com.jalnoren.plugin.rate.manager.FeedbackSubmitter;
import com.jalnoren.plugin.rate.manager.RateDialogManager;
import com.jalnoren.plugin.rate.manager.RateHomeHelper;
import com.jalnoren.plugin.rate.manager.RateShowGate;
import com.jalnoren.plugins.interfaces.RatePlugin;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.baseservice.impl.ConfigManager;

public class PluginRate extends AppModule<RatePlugin> implements RatePlugin {

    public PluginRate(Context context) {
        super(context);
    }

    @Override
    public String getModuleName() {
        return "Rate";
    }

    /**
     * The module is its own implementation, so callers that obtain the RatePlugin get this object.
     */
    @Override
    protected RatePlugin getModuleImpl() {
        return this;
    }

    @Override
    public String desc() {
        return "评分组件";
    }

    @Override
    public void afterSDKInit() {
        super.afterSDKInit();

        // The config callback is added only when the app context holder is initialized, and the
        // callback ignores its needRequest argument.
        if (AppContextHolder.isInitialized()) {
            ConfigManager.getInstance().addRequestCallback(needRequest -> {
                RateDialogManager.getInstance()
                    .onConfigReady();
            });
        }
    }

    @Override
    public void onHomePageCreate(Activity activity, Bundle savedInstanceState) {
        super.onHomePageCreate(activity, savedInstanceState);
        RateHomeHelper.onHomeCreate();
    }

    @Override
    public void onHomePageResume(Activity activity) {
        super.onHomePageResume(activity);
    }

    @Override
    public void showRateDialog(String source) {
        RateDialogManager.getInstance()
            .showRateDialog(source);
    }

    /**
     * With only a source the guide opens with no checks. With game id and name it first checks
     * network and the guide flag and reports early exits. The extra rate argument at this overload
     * lets "1" bypass the guide flag.
     */
    @Override
    public void showRateDialog(String source, String game_id, String game_name) {
        RateDialogManager.getInstance()
            .showRateDialog(source, game_id, game_name);
    }

    @Override
    public void showRateDialog(String source, String game_id, String game_name, String rate) {
        RateDialogManager.getInstance()
            .showRateDialogForGame(source, game_id, game_name, rate);
    }

    /**
     * Reads only the stored guide flag, while the welcome and window-link checks below also
     * require the config switches and a network.
     */
    @Override
    public boolean canShowRateDialog() {
        return RateDialogManager.getInstance()
            .canShowRate();
    }

    @Override
    public void postFeedback(String email, String language, String notice) {
        new FeedbackSubmitter().postFeedback(email, language, notice);
    }

    @Override
    public void googleRateInApp(String game_id, String game_name) {
        // The feedback address passed along is taken from the App instance.
        new FeedbackSubmitter().requestGoogleRate(game_id, game_name, App.getInstance().feedbackEmail);
    }

    @Override
    public boolean canShowRateInWelcomePage() {
        return RateShowGate.getInstance().canShowInWelcome();
    }

    @Override
    public boolean canShowRateDialogInWindowLinks() {
        return RateShowGate.getInstance().canShowInWindowLinks();
    }

    @Override
    public void showRateDialogInWindowLinks(String source) {
        RateDialogManager.getInstance().showRateInWindowLinks(source);
    }
}
