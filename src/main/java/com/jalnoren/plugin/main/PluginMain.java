/*
 * During initSDK, registers the main module's three startup stages with StartProcessManager:
 * launching the main activity, waiting for the loading stage, and starting the game engine. Each
 * stage is an IStartProcess with a priority and a tag, and StartProcessManager decides how they
 * run. The main-activity stage is marked started and then done in onHomePageCreate, which passes
 * along the activity and its saved state. Home-page resume and pause are forwarded to
 * LaunchManager, and the remaining overrides identify the module and ask for automatic
 * registration.
 */
package com.jalnoren.plugin.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalnoren.R;
import com.jalnoren.app.App;
import com.jalnoren.app.AppState;
import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.ModuleNames;
import com.jalnoren.base.constants.ProcessPriority;
import com.jalnoren.managers.LaunchManager;
import com.jalnoren.plugins.facade.PluginChecker;
import com.jalnoren.utils.ThreadUtil;
import com.ralbetec.jalnoren.Main;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.baseservice.engine.EngineManager;
import com.ralbetec.jalnoren.baseservice.manager.StartProcessManager;
import com.ralbetec.jalnoren.baseservice.template.IStartProcess;
import com.ralbetec.jalnoren.baseservice.utils.NotchScreenUtil;
import com.ralbetec.jalnoren.utils.HandlerUtil;

public class PluginMain extends AppModule<Object> {
    public static final String TAG = "Main";
    public static final String TAG_MAIN_ACTIVITY = "MainActivity";
    public static final String TAG_LOADING = "Loading";
    public static final String TAG_END = "End";

    public PluginMain(Context app) {
        super(app);
    }

    @Override
    protected Object getModuleImpl() {
        return this;
    }

    @Override
    public void initSDK() {
        super.initSDK();

        StartProcessManager.getInstance().addProcess(new IStartProcess() {
            @Override
            public int getPriority() {
                // Domestic builds give the activity launch high priority; all other builds give it
                // low priority.
                return AppState.isDomesticBuild
                        ? ProcessPriority.HIGH
                        : ProcessPriority.LOW;
            }

            @Override
            public String getTag() {
                return TAG_MAIN_ACTIVITY;
            }

            @Override
            public boolean startProcess(Activity activity, Bundle savedInstanceState) {
                // The wonderland flag comes only from the saved state, so it is false when there
                // is no saved state.
                App.getAppState().isFromWonderland = savedInstanceState != null && savedInstanceState.getBoolean("IS_FROM_WONDERLAND", false);
                Intent mainIntent = new Intent(AppContextHolder.getContext(), Main.class);
                if (savedInstanceState != null) {
                    // The whole saved state is copied into the intent extras, so the launched
                    // activity receives the same launch parameters.
                    mainIntent.putExtras(savedInstanceState);
                }
                mainIntent.putExtra("notchHeight", NotchScreenUtil.getNotchSize(AppContextHolder.getContext()));
                if (PluginChecker.isPluginEnabled()) {
                    // When plugins are enabled, the launch is posted to the main thread and uses
                    // no enter animation; otherwise the activity starts directly with a fade-in.
                    ThreadUtil.postToMain(() -> launchActivity(activity, mainIntent));
                } else {
                    if (savedInstanceState != null && !TextUtils.isEmpty(savedInstanceState.getString("LAUNCH_APP_PARAMS"))) {
                        // A non-empty launch-params string sets the same extra that
                        // FrameworkActivity reads as JUMP_ROTOR_EXTRA to mark a jump launch.
                        mainIntent.putExtra("IS_JUMP_ROTOR_PACKAGE", "1");
                    }
                    try {
                        // A launch failure is printed and swallowed, and the stage still reports
                        // true.
                        activity.startActivity(mainIntent);
                        activity.overridePendingTransition(R.anim.fade_in, R.anim.slide_null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void stopProcess() {
            }
        });
        StartProcessManager.getInstance().addProcess(new IStartProcess() {
            @Override
            public int getPriority() {
                return ProcessPriority.LOADING;
            }

            @Override
            public String getTag() {
                return TAG_LOADING;
            }

            @Override
            public boolean startProcess(Activity activity, Bundle savedInstanceState) {
                // Reports whether LaunchManager considers the Loading stage ready; that result
                // goes back to StartProcessManager.
                return LaunchManager.INSTANCE.isStageReady("Loading");
            }

            @Override
            public void stopProcess() {

            }
        });
        StartProcessManager.getInstance().addProcess(new IStartProcess() {
            @Override
            public int getPriority() {
                return ProcessPriority.END;
            }

            @Override
            public String getTag() {
                return TAG_END;
            }

            @Override
            public boolean startProcess(Activity activity, Bundle parmas) {
                // The engine start is posted to run later rather than inline, and this stage
                // returns false.
                HandlerUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        EngineManager.startGame();
                    }
                });
                return false;
            }

            @Override
            public void stopProcess() {

            }
        });
    }

    /**
     * Passing 0 as the enter animation means no enter animation, unlike the fade-in on the
     * non-plugin path.
     */
    private static void launchActivity(Activity activity, Intent mainIntent) {
        activity.startActivity(mainIntent);
        activity.overridePendingTransition(0, R.anim.slide_null);
    }


    @Override
    public void afterSDKInit() {
        super.afterSDKInit();
    }

    @Override
    public boolean autoRegister() {
        return true;
    }

    @Override
    public String desc() {
        return "主界面";
    }

    @Override
    public String getModuleName() {
        return ModuleNames.main;
    }

    @Override
    public void onHomePageCreate(Activity activity, Bundle savedInstanceState) {
        super.onHomePageCreate(activity, savedInstanceState);
        // Start and done are marked back to back, so the main-activity stage completes as soon as
        // the home page is created.
        StartProcessManager.getInstance().markStart(TAG_MAIN_ACTIVITY);
        StartProcessManager.getInstance().markDone(TAG_MAIN_ACTIVITY, activity, savedInstanceState);
    }


    @Override
    public void onHomePageResume(Activity activity) {
        super.onHomePageResume(activity);
        // Forwarded to LaunchManager after the base class has handled the resume.
        LaunchManager.INSTANCE.resumeHomePage();
    }

    @Override
    public void onHomePagePause(Activity activity) {
        super.onHomePagePause(activity);
        // Forwarded to LaunchManager after the base class has handled the pause.
        LaunchManager.INSTANCE.pauseHomePage();
    }
}
