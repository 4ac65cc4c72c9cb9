/*
 * Configures and drives the game SDK through static helpers. init() sets up routing, network
 * converter factories and the download component. initBBGame() then, only when WebGL is supported,
 * initializes the SDK and hands BBGame one ServiceCallback built from the create* adapters. Those
 * adapters bridge game requests for logging, exception reports, login, analytics, parental checks
 * and more to the app's own services. openWebGame() turns an IWebGame config bean into a
 * SimpleGameBean and opens it, while clearGameCache() and loadLocalGameList() delegate to BBGame;
 * no state is kept here between calls.
 */
package com.jalnoren.plugin.webgame.core;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jalnoren.app.App;
import com.jalnoren.plugin.webgame.ui.EmptyWebGameActivity;
import com.jalnoren.plugins.interfaces.IWebGame;
import com.jalnoren.plugins.pao.BugPao;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.GameAccessHelper;
import com.ralbetec.android.game.ServiceCallback;
import com.ralbetec.android.game.adapter.account.AccountServiceReceive;
import com.ralbetec.android.game.adapter.account.IAccountServiceSendV2;
import com.ralbetec.android.game.adapter.device.IDeviceServiceSendV5;
import com.ralbetec.android.game.adapter.navigation.INavigationServiceSend;
import com.ralbetec.android.game.adapter.navigation.INavigationServiceSendV2;
import com.ralbetec.android.game.adapter.navigation.NavigationServiceReceive;
import com.ralbetec.android.game.adapter.network.converter.FrameworkScalarsConverterFactory;
import com.ralbetec.android.game.adapter.network.converter.IndependentConverterFactory;
import com.ralbetec.android.game.adapter.payment.IPaymentServiceSend;
import com.ralbetec.android.game.adapter.payment.PaymentServiceReceive;
import com.ralbetec.android.game.adapter.video.bean.VideoSourceInfoBean;
import com.ralbetec.android.game.adapter.video.control.IParentCheckResult;
import com.ralbetec.android.game.adapter.video.control.IVideoBusinessProcess;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.bean.UiOptions;
import com.ralbetec.android.game.extral.analysis.IProgrammAnalysisService;
import com.ralbetec.android.game.extral.business.IProgrammBusinessService;
import com.ralbetec.android.game.interfaces.IBackBtnClickListener;
import com.ralbetec.android.game.interfaces.IGameLifeCycleListener;
import com.ralbetec.android.game.interfaces.IOpenListener;
import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.android.download.BBDownload;
import com.ralbetec.jalnoren.android.download.DownloadConfig;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.AnalysisManager;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;
import com.ralbetec.jalnoren.baseservice.impl.VerifyFormManager;
import com.ralbetec.jalnoren.baseservice.module.IVerifyForm;
import com.ralbetec.jalnoren.bbnetwork.NetworkManager;
import com.ralbetec.jalnoren.jianmu.ExceptionReporter;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.Logger;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.jianmu.network.converter.JianMuConverterFactory;
import com.ralbetec.jalnoren.utils.NetUtil;
import com.ralbetec.jalnoren.webview.nativewebview.NativeDWebViewFactory;

import java.util.Map;

public class WebGameManager {
    /**
     * Key under which initBBGame registers the extra method-call handler.
     */
    public static final String METHOD_NAME = "methodName";
    public static final String TAG = "WebGameManager";

    /**
     * Each call builds new adapter instances, and initBBGame calls it once per run.
     */
    private static ServiceCallback createServiceCallback() {
        return new ServiceCallback.Builder()
                .create()
                .registLogger(createLogger()) //设置游戏日志接口
                .registExceptionReporter(createExceptionReporter()) //设置异常上报
                .registIAccountServiceSend(createAccountService()) //设置登录接口
                .registIBaseBusinessService(createProgrammBusinessService())//设置游戏埋点接口
                .registIDeviceService(createDeviceService()) //设置设备服务
                .registIPaymentServiceSend(createPaymentService()) //设置内购服务
                .registIVideoBusinessProcess(createVideoBusinessProcess()) //设置视频服务
                .registIAnalaysisService(createAnalysisService()) //设置分析服务
                .registINavigationServiceSend(createNavigationService()) //设置navi服务
                .build();
    }

    /**
     * Asks BBGame for its local game list; nothing from the call is kept here.
     */
    public static void loadLocalGameList() {
        BBGame.getInstance().getLocalGameList();
    }

    /**
     * Bridges the SDK's video callbacks; only the parental check gets an answer, by showing the
     * app's verify form.
     */
    private static IVideoBusinessProcess createVideoBusinessProcess() {
        return new IVideoBusinessProcess() {
            @Override
            public void parentCheckTypeResult(IParentCheckResult checkResult) {
                //在这里让用户进行验证，验证结果通过checkResult回调
                VerifyFormManager.Builder builder = new VerifyFormManager.Builder()
                        .setForceShow(true)
                        .setRequestCode(273)
                        .setTitleKind(4)
                        .setResult(new IVerifyForm.OnVerifyResult() {
                            @Override
                            public void onVerifyResult(int requestCode, int resultCode, Intent data) {
                                // A resultCode of 1 counts as passed, and any other code is
                                // reported to the SDK as failed.
                                checkResult.onResult(resultCode == 1);
                            }
                        });
                // The form is shown on whatever activity App reports as current at the moment of
                // the check.
                VerifyFormManager.get().showVerify(App.get().getCurrentActivity(), builder);
            }

            @Override
            public void videoStateCallback(String s, VideoSourceInfoBean videoSourceInfoBean) {
                LogUtil.w(TAG, "videoStateCallback() called with: videoState = [" + s + "], videoSourceInfoBean = [" + videoSourceInfoBean + "]");
            }

            @Override
            public void exitVideoPlayCallback() {

            }
        };
    }


    /**
     * Runs in every process; the outer catch only prints, so a failure in routing or converter
     * setup skips download setup without anything being thrown.
     */
    public static void init() {
        log("init");
        try {
            ARouter.init(App.get());
            NetworkManager.getInstance().addConverterFactory(JianMuConverterFactory.create());
            // Processes other than the main one get two more converter factories, added after the
            // one every process receives.
            if (!BBHelper.isMainProcess()) {
                LogUtil.e(TAG, "添加游戏进程适配器");
                NetworkManager.getInstance().addConverterFactory(IndependentConverterFactory.create()).addConverterFactory(FrameworkScalarsConverterFactory.create());
            }
            BBDownload instance = BBDownload.getInstance(BBHelper.getAppContext(), true);
            try {
                instance.init(DownloadConfig.getDefault());
                // A missing download module is only logged, with a NullPointerException built just
                // for the log, and init carries on.
                if (BBModuleManager.checkModule("download") == null) {
                    LogUtil.e(TAG, new NullPointerException("下载初件未初始化"));
                }
            } catch (Exception e) {
                // The message and the stack trace, serialized as JSON, go to the error log, and
                // the exception is not rethrown.
                LogUtil.e(TAG, e.getMessage() + GsonUtils.toJson(e.getStackTrace()));
            }


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public static void initBBGame() {
        // Without WebGL support, the method returns before the SDK initializer and before every
        // BBGame setting below.
        if (!WebGlSupport.getInstance().isSupported()) {
            log("不支持WebGl,不用初始化");
            return;
        }
        log("初始化BBGame");
        // The SDK initializer runs before BBGame's chained settings are applied.
        WebGameSdkInitializer.initialize(App.get());
        // The settings are chained on the instance from getInstance(); debug logging follows
        // WebGameStartup's debug mode, and video playback gets up to two retries.
        BBGame.getInstance()
                .isDebug(WebGameStartup.isDebugMode()) //设置日志开启

                .setWebViewFactory(new NativeDWebViewFactory())//添加webview 接口
                .setVideoPolicyMaxRetryCount(2)//视频最大重试次数
                .setServiceCallbackListener(createServiceCallback()) //设置服务匹配接口

                .registFeedbackListener(null) //设置意见反馈接口
                .registAntiAddictionSettingListener(null) //设置成人模块中防沉迷接口
                .filterCloseAudioService(true) //关闭音频
                .setAntiAddiction(null) //游戏内防沉迷处理接口
                .registNotifyHandleListener(null) //设置消息通知接口
                .registerCollectListener(null) //设置游戏收藏列表设置接口
                .registerTryPlayService(null) //设置试玩接口
                .setUiOption(new UiOptions().setCapStyle(2).setMingleServiceLoadingSlogans(false)) //设置游戏UI样式

                .setAgeGroup("")
                .setDefaultOrientation("landscape") //设置游戏横竖屏方向
                .registDownloadHandleListener(null)
                .setiAdService(null)  //设置广告服务
                .registExtralService(METHOD_NAME, new MethodCallHandler() {
                    @Override
                    public void onMethodCall(String methodName, String params, InvokeResult resultCallback) {
                        // Calls arriving under METHOD_NAME are only logged here, and
                        // resultCallback is not invoked.
                        Log.d(TAG, "onMethodCall() called with: methodName = [" + methodName + "], params = [" + params + "], resultCallback = [" + resultCallback + "]");

                    }

                    @Override
                    public void onDestroy() {

                    }
                })
                .registerBackBtnListener(new IBackBtnClickListener() {
                    @Override
                    public void onClick(Activity activity) {
                        // A back press is passed to IPCIntercept's around() with the join point
                        // from StartEmptyActivityClosure, and the activity argument is not used.
                        IPCIntercept.aspectOf().around(StartEmptyActivityClosure.joinPoint());
                    }
                })
                .setGameLifeCycleListener(new IGameLifeCycleListener() {
                    @Override
                    public void onCreate() {

                    }

                    @Override
                    public void onStart(String topActivityPkg) {
                        // Start and stop are logged with the top activity's package, while the
                        // other lifecycle callbacks do nothing.
                        log("onStart" + topActivityPkg);
                    }

                    @Override
                    public void onStop(String topActivityPkg) {
                        log("onStop" + topActivityPkg);

                    }

                    @Override
                    public void onResume() {

                    }

                    @Override
                    public void onPause() {

                    }
                });
    }


    /**
     * Every log path in this class ends here, at debug level under TAG.
     */
    public static void log(String message) {
        LogUtil.d(TAG, message);

    }

    /**
     * All five methods format tag and message into log(), so errors and warnings are written at
     * debug level without the throwable.
     */
    private static Logger createLogger() {
        return new Logger() {
            @Override
            public void d(String tag, String message) {
                WebGameManager.log("TAG:" + tag + ",message = " + message);

            }


            @Override
            public void e(String tag, String msg) {
                log("TAG:" + tag + ",message = " + msg);
            }

            @Override
            public void w(String tag, String msg) {
                log("TAG:" + tag + ",message = " + msg);
            }

            @Override
            public void e(String tag, String msg, Throwable throwable) {
                log("TAG:" + tag + ",message = " + msg);
            }

            @Override
            public void w(String tag, String msg, Throwable throwable) {
                log("TAG:" + tag + ",message = " + msg);
            }
        };
    }


    private static IProgrammBusinessService createProgrammBusinessService() {
        return new IProgrammBusinessService() {

            @Override
            public void gameLoaded(long loadTime) {
            }

            @Override
            public void gameLoadFailed(String s) {
            }
        };
    }

    private static IDeviceServiceSendV5 createDeviceService() {
        return new IDeviceServiceSendV5() {

            @Override
            public void updateApp() {
            }

        };
    }

    /**
     * Declared as the base interface but built as the V2 variant, whose show and showOfReplace
     * hooks are overridden here.
     */
    private static INavigationServiceSend createNavigationService() {
        return new INavigationServiceSendV2() {
            @Override
            protected void show(String s, boolean b, String s1, NavigationServiceReceive navigationServiceReceive) {

            }

            @Override
            protected void showOfReplace(String s, String s1) {

            }
        };
    }

    /**
     * Of the five analysis hooks, one kind of event report and page enters are passed to
     * AnalysisManager, and the other three are only logged.
     */
    private static IProgrammAnalysisService createAnalysisService() {
        return new IProgrammAnalysisService() {
            @Override
            public void eventToTj(String event, String label, Map<String, Object> params, Map<String, Object> extras) {
                log("eventToTj");
            }

            @Override
            public void eventToUMeng(String eventId, String label, Map<String, Object> params) {
                // params is serialized into one JSON string for recordEvent, and label is passed
                // through as given.
                AnalysisManager.umeng().recordEvent(eventId, label, JsonUtil.toJson(params));
            }

            @Override
            public void eventToGIO(String event, Map<String, Object> params) {
                log("eventToGIO");
            }

            @Override
            public void pageEnter(String pageName, String title) {
                // Only the title reaches viewActivating; pageName is not used.
                AnalysisManager.aiolos().viewActivating(title);
            }

            @Override
            public void pageExit(String pageName, String title) {
                log("pageExit");
            }
        };
    }

    /**
     * Sends the SDK's exception reports to BugPao; reportExceptionMessage passes on errorInfo and
     * params but not action.
     */
    public static ExceptionReporter createExceptionReporter() {
        return new ExceptionReporter() {
            @Override
            public void reportException(Throwable throwable) {
                BugPao.INSTANCE.reportException(throwable);
            }

            @Override
            public void reportExceptionMessage(String errorInfo, String action, Map<String, String> params) {
                BugPao.INSTANCE.reportExceptionMessage(errorInfo, params);
            }


            @Override
            public void reportWebviewRenderProcessGone(boolean required) {

            }

        };
    }


    /**
     * Marked for IPC handling; it opens EmptyWebGameActivity from the app's main activity.
     */
    @IPCAnnotation
    public static void startEmptyActivity() {
        try {
            // Logs whether mainActivity is null before it is used as the intent's context, and any
            // exception from starting the screen is only printed.
            LogUtil.e(TAG, "onClick............." + (App.get().mainActivity == null));
            UIUtil.startActivityForResult(new Intent(App.get().mainActivity, EmptyWebGameActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static IPaymentServiceSend createPaymentService() {
        return new IPaymentServiceSend() {
            @Override
            public void showPurchasePage(String s, String s1, PaymentServiceReceive paymentServiceReceive, SimpleGameBean simpleGameBean) {

            }

            @Override
            public void showHostPurchasePage(String s, String s1, PaymentServiceReceive paymentServiceReceive, SimpleGameBean simpleGameBean) {

            }
        };
    }

    private static IAccountServiceSendV2 createAccountService() {
        return new IAccountServiceSendV2() {
            @Override
            public void setLoginState(AccountServiceReceive accountServiceReceive) {
                // Every login-state query gets sendResult(false), and login page requests do
                // nothing.
                accountServiceReceive.sendResult(false);
            }

            @Override
            public void setLoginPage(String s, AccountServiceReceive accountServiceReceive) {

            }
        };
    }


    public static void openWebGame(IWebGame.WebGameConfigBean webGameConfigBean) {
        // A null bean opens nothing and logs nothing.
        if (webGameConfigBean == null) {
            return;
        }
        // gameId, path and appVersion go into the constructor, and then name, orientation, and
        // appId as the report id are set.
        SimpleGameBean simpleGameBean = new SimpleGameBean(webGameConfigBean.gameId, webGameConfigBean.path, webGameConfigBean.appVersion);
        simpleGameBean.setGameName(webGameConfigBean.gameName);
        simpleGameBean.setOrientation(webGameConfigBean.orientation);
        simpleGameBean.setReportId(webGameConfigBean.appId);
        // With an active network, updateAndOpenGame is used; otherwise openGame is called, and
        // both listeners only log the result.
        if (NetUtil.isNetActive()) {
            GameAccessHelper.updateAndOpenGame(simpleGameBean, null, new IOpenListener() {
                @Override
                public void result(boolean b, String s) {
                    log("result =" + b + "desc = " + s);
                }
            });
        } else {
            GameAccessHelper.openGame(simpleGameBean, null, new IOpenListener() {
                @Override
                public void result(boolean b, String s) {
                    log("result =" + b + "desc = " + s);
                }
            });
        }
    }

    /**
     * Failures in clearAll are logged and printed but never thrown to the caller.
     */
    public static void clearGameCache() {
        try {
            BBGame.getInstance().clearAll();
            log("clearGameCache");
        } catch (Exception e) {
            log("clearGameCache:" + e.getMessage());
            e.printStackTrace();
        }

    }
}
