/*
 * Builds the service handlers for one game session, registers each on a ServiceChannel under a
 * fixed string name, and passes activity lifecycle calls on to them. registService first destroys
 * the handlers from any earlier session. It then creates new ones from callbacks and objects held
 * by the BBGame singleton, skipping optional services whose inputs are missing, and registers them
 * together with any extra handlers. The business service is either a default implementation or a
 * dynamic proxy around a supplied implementation; both post GameLoadEvent messages on the default
 * EventBus. resume, pause and destroy act only on fields that are non-null, so they can run before
 * registration or after a partial one.
 */
package com.ralbetec.android.game.manager;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.adapter.account.AccountService;
import com.ralbetec.android.game.adapter.account.AccountServiceFactory;
import com.ralbetec.android.game.adapter.ad.AdService;
import com.ralbetec.android.game.adapter.analysis.AnalysisService;
import com.ralbetec.android.game.adapter.audio.AudioService;
import com.ralbetec.android.game.adapter.business.BaseBusinessService;
import com.ralbetec.android.game.adapter.business.IBaseBusinessService;
import com.ralbetec.android.game.adapter.connectivity.ConnectivityService;
import com.ralbetec.android.game.adapter.device.DeviceService;
import com.ralbetec.android.game.adapter.device.DeviceServiceFactory;
import com.ralbetec.android.game.adapter.download.DownloadService;
import com.ralbetec.android.game.adapter.file.FileManagerService;
import com.ralbetec.android.game.adapter.navigation.NavigationService;
import com.ralbetec.android.game.adapter.navigation.NavigationServiceFactory;
import com.ralbetec.android.game.adapter.network.NetworkService;
import com.ralbetec.android.game.adapter.payment.PaymentService;
import com.ralbetec.android.game.adapter.persist.PersistService;
import com.ralbetec.android.game.adapter.video.VideoControlImpl;
import com.ralbetec.android.game.adapter.video.VideoService;
import com.ralbetec.android.game.adapter.voiceevaluation.IVoiceEvaluation;
import com.ralbetec.android.game.adapter.voiceevaluation.VoiceEvaluationService;
import com.ralbetec.android.game.bean.GameLoadEvent;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.extral.analysis.ProgrammAnalysisService;
import com.ralbetec.android.game.extral.business.IProgrammBusinessService;
import com.ralbetec.android.game.extral.business.ProgrammBusinessService;
import com.ralbetec.android.game.interfaces.INavOperateListener;
import com.ralbetec.android.util.DeviceUtils;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.jianmu.ServiceChannel;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ServiceManager {

    private static final String TAG = "自研--ServiceManager";
    /**
     * Lower-case manufacturer names that check compares against the lower-cased Build.MANUFACTURER
     * when deciding whether to register the audio service.
     */
    private static final String MANUFACTURER_LOWER_CASE_OPPO = "oppo";
    private static final String MANUFACTURER_LOWER_CASE_VIVO = "vivo";

    private PersistService persistService;
    private VideoControlImpl videoControl;
    private VideoService videoService;
    private NavigationService navigationService;
    private PaymentService paymentService;
    private DeviceService mDeviceService;
    private AnalysisService mAnalysisService;
    private AccountService mAccountService;
    private BaseBusinessService businessService;
    private AudioService audioService;
    private NetworkService networkService;
    private DownloadService downloadService;
    private VoiceEvaluationService mVoiceEvaluationService;
    private FileManagerService fileManagerService;
    private AdService adService;
    private INavOperateListener navOperateListener;
    /**
     * 记录当前视频是否在播放状态
     */
    private boolean videoPlayStatus;

    public ServiceManager() {
        L.d(TAG, "初始化注册服务管理类");
    }

    /**
     * Preconditions are a gameBean with a non-empty game id and a non-null channel. If either is
     * missing, the method logs and returns before destroy, so the previous session's services stay
     * registered and alive. A null rootView or gameView only skips the video service, and a null
     * gameView or activity only skips the device service.
     */
    public void registService(Activity mGameContainer, ServiceChannel channel, ViewGroup rootView, View gameView, String gamePath,
                              SimpleGameBean gameBean, INavOperateListener navOperateListener) {

        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            L.e(TAG, "游戏id为空");
            return;
        }

        if (channel == null) {
            L.e(TAG, "channel 为空");
            return;
        }
        // Old handlers get onDestroy before they are replaced. The optional fields are then set to
        // null because they are only reassigned when their input exists. Without the reset, an
        // instance from an earlier session could be registered on the new channel and later
        // destroyed a second time.
        destroy();
        videoControl = null;
        videoService = null;
        mDeviceService = null;
        mVoiceEvaluationService = null;
        audioService = null;
        adService = null;
        this.navOperateListener = navOperateListener;

        //服务注册
        if (BBGame.getInstance().getServiceCallback().getVideoBusinessProcess() != null) {
            if (rootView != null && gameView != null) {
                videoControl = new VideoControlImpl(BBModuleManager.getContext(), rootView, gameView);
                videoService = new VideoService(videoControl, channel, BBGame.getInstance().getServiceCallback().getVideoBusinessProcess());
            } else {
                L.e(TAG, "注册video service失败");
            }
        }
        persistService = new PersistService();
        // The persist service is named after the game id, so each game gets its own store name.
        persistService.setSpName(gameBean.getGameId());

        navigationService = NavigationServiceFactory.newInstance(BBGame.getInstance().getServiceCallback().getNavigationServiceSend(),
                navOperateListener);
        paymentService = new PaymentService(mGameContainer, gameBean, BBGame.getInstance().getServiceCallback().getPaymentServiceSend());
        mAnalysisService = new ProgrammAnalysisService(BBGame.getInstance().getServiceCallback().getAnalaysisService());
        // Device size is read from the game view's measured width and height. If the view has not
        // been measured yet, both values are 0.
        if (mGameContainer != null && gameView != null) {
            mDeviceService = DeviceServiceFactory.newInstance(mGameContainer, BBGame.getInstance().getServiceCallback().getDeviceServiceSend(),
                    gameView.getMeasuredWidth(), gameView.getMeasuredHeight());
        }else{
            L.e(TAG, "注册deviceservice失败");
        }
        mAccountService = AccountServiceFactory.newInstance(mGameContainer, BBGame.getInstance().getServiceCallback().getAccountServiceSend());
        IVoiceEvaluation iVoiceEvaluation = BBGame.getInstance().getServiceCallback().getVoiceEvaluation();
        // The voice evaluator is given the channel before it is wrapped, so it can reach the game
        // side itself.
        if (iVoiceEvaluation != null) {
            iVoiceEvaluation.setServiceChannel(channel);
            mVoiceEvaluationService = new VoiceEvaluationService(iVoiceEvaluation);
        }
        // This must run before the registration block below, because it sets businessService,
        // which is registered unconditionally as "BusinessService".
        initBusness(gameBean);
        fileManagerService = new FileManagerService();
        fileManagerService.setGameFloder(gamePath);
        networkService = new NetworkService();
        downloadService = new DownloadService();
        if (gameBean != null && !TextUtils.isEmpty(gameBean.getGameId())) {
            // Downloads use two locations: the game folder and a temporary path that BBGame
            // derives from the game id.
            downloadService.setFloder(gamePath, BBGame.getInstance().getGameTmpPath(gameBean.getGameId()));
        } else {
            downloadService.setFloder(gamePath, BBGame.getInstance().getGameTmpPath(null));
        }

        if (BBGame.getInstance().getiAdService() != null) {
            adService = new AdService(BBGame.getInstance().getiAdService());
        }

        if (channel != null) {
            // These names are the keys the channel uses to route calls from the game. Optional
            // services are registered only when they were created above. The file manager is
            // registered as "FileManageService".
            channel.registerService("AccountService", mAccountService);
            channel.registerService("AnalysisService", mAnalysisService);
            if (videoService != null) {
                channel.registerService("VideoService", videoService);
            }
            channel.registerService("PersistService", persistService);
            channel.registerService("NavigationService", navigationService);
            channel.registerService("PaymentService", paymentService);
            if (mDeviceService != null) {
                channel.registerService("DeviceService", mDeviceService);
            }
            channel.registerService("BusinessService", businessService);
            channel.registerService("FileManageService", fileManagerService);
            if (mVoiceEvaluationService != null) {
                channel.registerService("EvaluationService", mVoiceEvaluationService);
            }
            // The connectivity service is built inline and not kept in a field. For that reason
            // destroy() and the lifecycle methods do not reach it.
            channel.registerService("ConnectivityService", new ConnectivityService(channel));
            channel.registerService("NetworkService", networkService);
            channel.registerService("DownloadService", downloadService);
            if (adService != null) {
                channel.registerService("AdService", adService);
            }

            // The audio service is created last and only when the device filter allows it. Its
            // destination folder is the game path.
            if (gameBean != null && !TextUtils.isEmpty(gameBean.getGameId()) && canRegistAudioService()) {

                audioService = new AudioService(gameBean.getGameId(), channel);
                audioService.setDestFolder(gamePath);
                channel.registerService("AudioService", audioService);
            }
            // Host-supplied extra handlers are registered after all built-in services.
            registExtralServices(channel, BBGame.getInstance().getExtralServices());
        } else {
            L.e(TAG, "channel 为空");
        }
    }

    /**
     * The business service is chosen in one of three ways. If BBGame has no business object and no
     * callback is available, a default implementation posts events directly. If the host callback
     * supplies one, it is wrapped in an event-posting proxy. If BBGame has an external business
     * object, that object is kept, and only its super service is replaced by a proxy.
     */
    private void initBusness(SimpleGameBean gameBean) {
        if (BBGame.getInstance().getBusiness() == null) {
            IBaseBusinessService iBaseBusinessService = BBGame.getInstance().getServiceCallback().getIBaseBusinessService();
            if (iBaseBusinessService == null) {
                businessService = new ProgrammBusinessService(new IProgrammBusinessService() {
                    @Override
                    public SimpleGameBean getMiniAppInfo() {
                        if (BBGame.getInstance().isDebug()) {
                            L.d(TAG, "getMiniAppInfo " + GsonUtils.toJson(gameBean));
                        }
                        if (gameBean != null) {
                            // The purchase-page flag is refreshed on every call, so the returned
                            // bean carries the current value instead of the one it had at
                            // registration.
                            gameBean.setSupportHostPurchasePage(isSupportHostPurchasePage());
                        }
                        return gameBean;
                    }

                    @Override
                    public void gameLoaded(long time) {
                        //发送游戏加载完成的消息
                        L.d("businessServices", "default  gameLoaded");
                        // Event codes used here and in the proxy: 1 means loaded, with a time; 2
                        // means failed, with a message; 3 means the ad is shown; 4 means the ad is
                        // hidden.
                        EventBus.getDefault().post(new GameLoadEvent(1, time));
                    }

                    @Override
                    public void gameLoadFailed(String msg) {
                        //发送游戏加载失败的消息
                        L.d("businessServices", "default  gameLoadFailed");
                        EventBus.getDefault().post(new GameLoadEvent(2, msg));
                    }

                    @Override
                    public void setAdVisibility(boolean isVisible) {
                        if (isVisible) {
                            EventBus.getDefault().post(new GameLoadEvent(3));
                        } else {
                            EventBus.getDefault().post(new GameLoadEvent(4));
                        }
                    }
                });
                L.d(TAG, "无回调");
            } else {
                businessService = new ProgrammBusinessService(getBusinessProxy(iBaseBusinessService, gameBean));
                L.d(TAG, "回调ServiceCallback");
            }
        } else {
            businessService = BBGame.getInstance().getBusiness();
            // The external object stays the registered service. Calls that reach its super service
            // now go through the proxy, which adds the load and ad events.
            businessService.setSuperBusinessService(getBusinessProxy(businessService.getSuperBusinessService(), gameBean));
            L.d(TAG, "使用外部扩展服务,不回调ServiceCallback");
        }
    }

    /**
     * realBusinessService must be non-null. The proxy implements only the interfaces that its
     * class declares directly, as returned by getInterfaces. If IBaseBusinessService is not among
     * them, the cast throws ClassCastException.
     */
    private IBaseBusinessService getBusinessProxy(IBaseBusinessService realBusinessService, SimpleGameBean gameBean) {
        return (IBaseBusinessService) Proxy
                .newProxyInstance(this.getClass().getClassLoader(),
                        realBusinessService.getClass().getInterfaces(),
                        new BusinessServiceInvocationHandler(realBusinessService, gameBean));
    }

    /**
     * Intercepts four methods by name only, so overloads that share a name are handled the same
     * way. gameLoaded, gameLoadFailed and setAdVisibility post their event and then call the real
     * object, but the proxy returns null. getMiniAppInfo returns the stored bean and never calls
     * the real object. Every other method is passed through with its result.
     */
    private class BusinessServiceInvocationHandler implements InvocationHandler {

        private Object defaultObject;
        private SimpleGameBean gameBean;

        public BusinessServiceInvocationHandler(Object defaultObject, SimpleGameBean gameBean) {
            this.defaultObject = defaultObject;
            this.gameBean = gameBean;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if ("gameLoaded".equals(method.getName())) {
                L.d("businessServices proxy", "default  gameLoaded");

                // A primitive long argument arrives boxed as Long. If the argument is missing or
                // of another type, no load event is posted, but the real method is still invoked.
                if (args != null && args.length > 0 && args[0] instanceof Long) {
                    EventBus.getDefault().post(new GameLoadEvent(1, (long) args[0]));
                }
                method.invoke(defaultObject, args);
            } else if ("gameLoadFailed".equals(method.getName())) {
                L.d("businessServices", "default  gameLoadFailed");
                // Unlike gameLoaded, a failure is always announced. When there is no string
                // message, the event carries null.
                if (args != null && args.length > 0 && args[0] instanceof String) {
                    EventBus.getDefault().post(new GameLoadEvent(2, (String) args[0]));
                } else {
                    EventBus.getDefault().post(new GameLoadEvent(2, null));
                }
                method.invoke(defaultObject, args);
            } else if ("getMiniAppInfo".equals(method.getName())) {
                return gameBean;
            }else if("setAdVisibility".equals(method.getName())){
                // A missing or non-Boolean argument posts nothing. With true, code 3 is posted;
                // with false, code 4.
                if(args != null && args.length > 0 && args[0] instanceof Boolean){
                   if((boolean)args[0]){
                       EventBus.getDefault().post(new GameLoadEvent(3));
                   }else{
                       EventBus.getDefault().post(new GameLoadEvent(4));
                   }
                }
                method.invoke(defaultObject, args);
            } else {
                // Exceptions thrown by the target reach the caller wrapped by reflection, in
                // InvocationTargetException, rather than as the original type.
                return method.invoke(defaultObject, args);
            }
            return null;
        }
    }

    /**
     * Entries with an empty key or a null handler are skipped silently. A null or empty table
     * registers nothing.
     */
    private void registExtralServices(ServiceChannel channel, Hashtable<String, MethodCallHandler> services) {
        if (services != null && !services.isEmpty()) {
            Iterator<Map.Entry<String, MethodCallHandler>> it = services.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, MethodCallHandler> entry = it.next();
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                    if (channel != null) {
                        channel.registerService(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
    }

    /**
     * 开启音频服务过滤时, SDK 22及以下的oppo和vivo手机不注册音频服务
     */
    private boolean canRegistAudioService() {
        // If filtering is off, this always returns true. With filtering on, an OPPO device on SDK
        // 22 gives 22 > 22 false and check true, so the result is false and audio is not
        // registered. The same device on SDK 23 gives true. A device from any other maker on SDK
        // 22 also gives true.
        return BBGame.getInstance().isFilterCloseAudioService()
                ? (DeviceUtils.getSDKVersionCode() > 22 || !(check(MANUFACTURER_LOWER_CASE_OPPO) || check(MANUFACTURER_LOWER_CASE_VIVO))) :
                true;
    }

    private boolean check(String manufacturerLowerCase) {
        // Lower-casing makes "OPPO" and "oppo" both match. An empty manufacturer never matches.
        return !TextUtils.isEmpty(Build.MANUFACTURER) && TextUtils.equals(Build.MANUFACTURER.toLowerCase(), manufacturerLowerCase);
    }

    /**
     * Resuming the activity is treated as the end of any purchase or login page flow, so both
     * services are told their flow is over on every resume.
     */
    public void resume() {
        if (videoService != null) {
            videoService.onResume();
        }
        if (audioService != null) {
            audioService.onResume();
        }
        if (paymentService != null) {
            paymentService.purchaseProcessEnd();
        }
        if (mAccountService != null) {
            mAccountService.loginPageProcessEnd();
        }
    }

    /**
     * Only media services react to pause. Payment, account and the others are left untouched.
     */
    public void pause() {
        if (videoService != null) {
            videoService.onPause();
        }
        if (audioService != null) {
            audioService.onPause();
        }
    }

    /**
     * 销毁服务
     */
    public void destroy() {
        // Fields are not cleared here. Calling destroy twice without a new registService invokes
        // onDestroy twice on the same objects.
        destroyService(videoService);
        destroyService(persistService);
        destroyService(navigationService);
        destroyService(paymentService);
        destroyService(networkService);
        destroyService(mDeviceService);
        destroyService(mAnalysisService);
        destroyService(mAccountService);
        destroyService(businessService);
        destroyService(fileManagerService);
        destroyService(downloadService);
        destroyService(adService);
        destroyService(audioService);
        destroyService(mVoiceEvaluationService);
    }

    private void destroyService(MethodCallHandler methodCallHandler) {
        if (methodCallHandler != null) {
            methodCallHandler.onDestroy();
        }
    }

    /**
     * Returns null before the first successful registration. After an early return from
     * registService, it still returns the previous session's instance.
     */
    public PaymentService getPaymentService() {
        return paymentService;
    }
}
