/*
 * Runs the screen that hosts a web-based game. It fills a given container with title, loading and
 * failure panels, creates and sizes the game's web view, and switches the panels as the launch
 * moves between loading, failure and success. That state lives in one GameShowState object that is
 * shared with the title manager. A load timeout is posted on the failure panel's handler and fires
 * a listener unless it is cancelled, and it is lengthened while a loading ad intercepts the
 * launch. Ad state arrives over EventBus, so the constructor registers the object and destroy()
 * must unregister it.
 */
package com.ralbetec.android.game.manager;

import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowMetrics;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.activity.BaseGameActivity;
import com.ralbetec.android.game.adapter.ad.AdSpHelper;
import com.ralbetec.android.game.adapter.ad.IAdService;
import com.ralbetec.android.game.adapter.ad.LoadingAdStateEvent;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.bean.UiOptions;
import com.ralbetec.android.game.mode.GameShowState;
import com.ralbetec.android.game.offline.OfflineModeHelper;
import com.ralbetec.android.service.R;
import com.ralbetec.android.util.BarUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.ScreenUtils;
import com.ralbetec.android.util.StringUtils;
import com.ralbetec.jalnoren.jianmu.JianMuHelper;
import com.ralbetec.jalnoren.jianmu.webview.IWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LayoutManager {

    private final static String TAG = "自研--LayoutManager";
    //广告页额外等待时间
    private final static long AD_EXTRA_TIMEOUT = 8000L;
    /**
     * Static, so a pause recorded by one instance's onPause is seen by the next instance's
     * initGame, which then resumes timers on its new web view.
     */
    private volatile static boolean isPauseTimers = false;
    private ViewGroup mContainer;
    private TitleViewManager mTitleViewManager;
    private LoadingViewManager mLoadingViewManager;
    private ViewGroup mTitleContainer;
    private ViewGroup loadingContainer;
    private ViewGroup mFailContainer;
    /**
     * The same object is handed to the title manager, so every later
     * setLoading/setSuccess/setFailure here is visible there too.
     */
    private GameShowState status = new GameShowState();//页面显示状态：加载中、启动失败、启动成功
    private TextView mTvFail;
    private Button mBtnReload;
    private Button mBtnFeedBack;
    /**
     * Stored by showFail and unloadGame so that checkReload can replay the last reload action
     * without a user tap.
     */
    private android.view.View.OnClickListener lastFailClickListener;
    private FragmentManager fragmentManager;
    private FrameLayout mGameContainer;
    private BaseGameActivity mActivity;
    private SimpleGameBean gameBean;
    private IWebView webView;
    private AlertDialog backDialog;
    /**
     * The pending timeout runnable, or null when no countdown is set up; stopTimeOutCountDown
     * removes it from the handler before clearing it.
     */
    private Runnable timeOutCallback;
    /**
     * Kept even when no countdown could be posted, so restartTimeOutCountDown can rebuild the
     * callback later.
     */
    private TimeOutCountDownListener timeOutCountDownListener;
    /**
     * Read once at construction and used for the loading background, cap setup and slogan rules.
     */
    private UiOptions option;
    //是否已加载游戏
    private boolean isGameLoaded;

    /**
     * Fields are assigned before the init methods run because initTitle needs mActivity and
     * fragmentManager and initLoading needs option; registration with EventBus is the last step
     * and is undone in destroy().
     */
    public LayoutManager(BaseGameActivity act, ViewGroup container, FragmentManager manager,
                         IOnClickListener listener,
                         boolean isGameLoaded) {
        // With a null container every view field stays null; initGame then returns false, and
        // nothing is registered with EventBus.
        if (container == null) {
            return;
        }
        this.mActivity = act;
        this.mContainer = container;
        this.fragmentManager = manager;
        this.isGameLoaded = isGameLoaded;
        option = BBGame.getInstance().getUiOptions();

        initTitle(container, listener);
        initLoading(container);
        initFail(container);

        status.setLoading();
        lastFailClickListener = null;
        EventBus.getDefault().register(this);
    }


    /**
     * If the title slot already holds a title_container view, its children are cleared so the new
     * TitleViewManager starts from an empty slot.
     */
    private void initTitle(ViewGroup container, IOnClickListener listener) {
        mTitleContainer = container.findViewById(R.id.title);
        View titleContainer = mTitleContainer.findViewById(R.id.title_container);
        if (titleContainer != null) {
            mTitleContainer.removeAllViews();
        }

        mTitleViewManager = new TitleViewManager(mActivity, mTitleContainer);
        mTitleViewManager.setFragmentManager(fragmentManager);
        mTitleViewManager.setStatus(status);
        mTitleViewManager.setClickListener(listener);
    }


    /**
     * Returns false when there is no container or the factory throws; otherwise it attaches a new
     * web view and returns true. A web view from an earlier call is detached and destroyed first,
     * so only one web view is ever attached at a time.
     */
    public boolean initGame(JianMuHelper.Orientation orientation) {
        if (mContainer == null) {
            return false;
        }

        if (webView != null) {
            if (mGameContainer != null) {
                mGameContainer.removeAllViews();
            }
            webView.destroy();
            mGameContainer = null;
        }

        mGameContainer = mContainer.findViewById(R.id.game_container);
        // The container background is set before the web view is created, so it shows behind the
        // web view until content draws.
        mGameContainer.setBackgroundColor(mContainer.getContext().getResources().getColor(R.color.web_view_container_bg));

        try {
            // Built with the application context rather than the activity.
            webView = BBGame.getInstance().getWebViewFactory().newInstance(mContainer.getContext().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (isPauseTimers) {
            // 之前暂停过定时器，这里手动恢复
            webView.resumeTimers();
            isPauseTimers = false;
        }


        // Debugging follows the global BBGame flag and is set on every new web view.
        webView.setDebuggingEnabled(BBGame.getInstance().isWebDebug());


        // 没有横竖屏信息时铺满容器
        if (orientation == null || TextUtils.isEmpty(orientation.name())) {
            // With no orientation the web view simply fills the game container.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.LEFT;
            mGameContainer.addView((View) webView, lp);
        } else {//有横竖屏幕的信息
            // These are the container's current layout sizes and can be 0 if it has not been laid
            // out yet; setWebViewFixed then falls back to the screen sizes.
            int measureWidth = mGameContainer.getWidth();
            int measureHeight = mGameContainer.getHeight();
            int appScreenWidth = ScreenUtils.getAppScreenWidth(mActivity);
            int navigationBarHeight = 0;
            if (mActivity != null && BarUtils.isSupportNavBar() && BarUtils.isNavBarVisible(mActivity.getWindow())) {
                navigationBarHeight = BarUtils.getNavBarHeight();
            }
            // The navigation bar counts only when it is supported and currently visible on the
            // activity window; otherwise only the status bar height is used.
            int statusAndNavigationBarHeight = BarUtils.getStatusBarHeight() + navigationBarHeight;
            int appScreenHeight = ScreenUtils.getAppScreenHeight(mActivity);


            // 上报监控，定位webview尺寸与实际尺寸不一致的问题
            String orientationStr = orientation.name();
            submitWebViewSizeReport(orientationStr, measureWidth, measureHeight, appScreenWidth, appScreenHeight, statusAndNavigationBarHeight);//小程序上传webview尺寸与设备分辨率尺寸
            // Landscape: a portrait-shaped measured size is replaced, and a portrait-shaped screen
            // is swapped with the bars taken off the width. Example: screen 1080x2340 with 130 px
            // of bars gives appScreenWidth 2210 and appScreenHeight 1080.
            if (StringUtils.equalsIgnoreCase(orientationStr, JianMuHelper.Orientation.Landscape.name())) {
                if (measureWidth > 0 && measureHeight > 0 && measureWidth < measureHeight) {
                    measureWidth = mTitleViewManager.getCapContainerMeasureHeight();
                    measureHeight = mGameContainer.getMeasuredWidth();
                }
                if (appScreenHeight > 0 && appScreenWidth > 0 && appScreenWidth < appScreenHeight) {
                    appScreenWidth = ScreenUtils.getAppScreenHeight(mActivity) - statusAndNavigationBarHeight;
                    appScreenHeight = ScreenUtils.getAppScreenWidth(mActivity);
                }
                setWebViewFixed(measureWidth, measureHeight,
                        appScreenWidth, appScreenHeight, statusAndNavigationBarHeight, true);//横屏
            } else if (StringUtils.equalsIgnoreCase(orientationStr, JianMuHelper.Orientation.Portrait.name())) {
                // Portrait mirrors the landscape branch, but the bars come off the height.
                // Example: screen 2340x1080 with 130 px of bars gives 1080x2210.
                if (measureWidth > 0 && measureHeight > 0 && measureWidth > measureHeight) {
                    measureWidth = mTitleViewManager.getCapContainerMeasureHeight();
                    measureHeight = mGameContainer.getMeasuredWidth();
                }
                if (appScreenHeight > 0 && appScreenWidth > 0 && appScreenWidth > appScreenHeight) {
                    appScreenWidth = ScreenUtils.getAppScreenHeight(mActivity);
                    appScreenHeight = ScreenUtils.getAppScreenWidth(mActivity) - statusAndNavigationBarHeight;
                }
                setWebViewFixed(measureWidth, measureHeight,
                        appScreenWidth, appScreenHeight, statusAndNavigationBarHeight, false);//竖屏
            } else {
                // An orientation that is neither Landscape nor Portrait falls back to filling the
                // container.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.LEFT;
                mGameContainer.addView((View) webView, lp);
            }
        }
        return true;
    }

    /**
     * Adds the web view at a fixed size, or adds nothing if the cap container or the web view is
     * missing. Measured sizes are first clamped into (0, screen]. A result whose shape does not
     * fit the orientation is replaced by the full screen size and reported.
     */
    private void setWebViewFixed(int measureWidth, int measureHeight, int appScreenWidth, int appScreenHeight, int statusBarHeight, boolean isLandscape) {
        if (mTitleViewManager.getCapContainer() == null) {
            return;
        }
        if (webView == null) {
            return;
        }
        // Example: a measured width of 0, or 2500 against a screen width of 2210, becomes 2210; a
        // width of 2000 is kept.
        if (measureWidth > 0 && measureWidth <= appScreenWidth) {
        } else {
            measureWidth = appScreenWidth;
        }
        if (measureHeight > 0 && measureHeight <= appScreenHeight) {
        } else {
            measureHeight = appScreenHeight;
        }
        boolean abnormalWebViewSize = false;
        // Landscape counts as abnormal when it is taller than wide, or when it is wide but its
        // width is below both screen sides. Example: 1000x900 on a 2210x1080 screen is abnormal,
        // since 1000 < 2210 and 1000 < 1080, so the web view gets 2210x1080.
        if (isLandscape) {//横屏
            if (measureWidth >= measureHeight) {
                if (measureWidth < appScreenWidth && measureWidth < appScreenHeight) {
                    abnormalWebViewSize = true;
                }
            } else {
                abnormalWebViewSize = true;
            }
        } else {
            // Portrait mirrors this: abnormal when it is wider than tall, or when its height is
            // below both screen sides.
            if (measureWidth <= measureHeight) {
                if (measureHeight < appScreenWidth && measureHeight < appScreenHeight) {
                    abnormalWebViewSize = true;
                }
            } else {
                abnormalWebViewSize = true;
            }
        }


        if (abnormalWebViewSize) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(appScreenWidth, appScreenHeight);
            lp.gravity = Gravity.LEFT;
            mGameContainer.addView((View) webView, lp);


            // Sends an analytics event carrying the clamped measured size and the screen size, so
            // the replacement can be traced.
            BBGame.getInstance().upUmeng("z020","WebviewSize"
                    ,"宽高异常: webview size " + measureWidth + "x" + measureHeight + " screen size " + appScreenWidth + "x" + appScreenHeight);
        } else {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(measureWidth, measureHeight);
            lp.gravity = Gravity.LEFT;
            mGameContainer.addView((View) webView, lp);
        }
    }





    /**
     * The ad pause, the intercept pause and the countdown stop all happen only when an ad service
     * is registered; without one the countdown keeps running.
     */
    public void onActivityPause() {
        if (BBGame.getInstance().getiAdService() != null) {
            BBGame.getInstance().getiAdService().pauseLoadingAd();
            GameLoadingInterceptManager.getInstance().pause();
            //游戏退出后停止倒计时
            stopTimeOutCountDown();
        }
    }

    /**
     * Mirrors onActivityPause but does not restart the countdown; restartTimeOutCountDown does
     * that.
     */
    public void onActivityResume() {
        IAdService iAdService = BBGame.getInstance().getiAdService();
        if (iAdService != null) {
            iAdService.resumeLoadingAd();
            GameLoadingInterceptManager.getInstance().resume();
        }
    }



    /**
     * Collects sizes into a LinkedHashMap so its toString keeps insertion order. The separator
     * entry divides the values passed in from values read directly: the v1 sizes, plus the v2
     * window bounds on API 30 and above. Any exception is caught, so reporting cannot make
     * initGame fail.
     */
    private void submitWebViewSizeReport(String orientation, int width, int height,
                                         int screenWidth, int screenHeight, int statusAndNavigationBarHeight) {
        try {
            Map<String, String> map = new LinkedHashMap<>();

            map.put("viewWidth", String.valueOf(width));
            map.put("viewHeight", String.valueOf(height));
            map.put("screenWidth", String.valueOf(screenWidth));
            map.put("screenHeight", String.valueOf(screenHeight));
            map.put("sysBarHeight", String.valueOf(statusAndNavigationBarHeight));
            map.put("-------", "-------");


            map.put("screenWidth_v1", String.valueOf(ScreenUtils.getAppScreenWidth()));
            map.put("screenHeight_v1", String.valueOf(ScreenUtils.getAppScreenHeight()));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // getCurrentWindowMetrics exists only from API 30 (R), so older devices report
                // only the v1 values.
                WindowMetrics windowMetrics = mActivity.getWindowManager().getCurrentWindowMetrics();
                int val2Width = windowMetrics.getBounds().width();
                int val2Height = windowMetrics.getBounds().height();

                map.put("screenWidth_v2", String.valueOf(val2Width));
                map.put("screenHeight_v2", String.valueOf(val2Height));

            }

            BBGame.getInstance().eventReportWebviewSize(orientation, map.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports web view state under the fixed condition reportWebviewRenderProcessGone. The size is
     * included only when the web view is a View, and gameId is empty before setGameInfo. The map
     * string goes in the third argument with orientation and size map null.
     */
    public void submitWebViewConditionReport(boolean isKilledBySystem, boolean foreground) {
        Map<String, String> map = new LinkedHashMap<>();

        if (webView != null && webView instanceof View) {
            map.put("webViewWidth", String.valueOf(((View) webView).getWidth()));
            map.put("webViewHeight", String.valueOf(((View) webView).getHeight()));
        }

        map.put("activityActive", String.valueOf(foreground));
        map.put("isKilledBySystem", String.valueOf(isKilledBySystem));

        map.put("gameId", gameBean == null ? "" : gameBean.getGameId());
        map.put("condition", "reportWebviewRenderProcessGone");

        BBGame.getInstance().eventReportWebviewSize(null, null, map.toString());
    }

    private void initLoading(ViewGroup container) {//loading控件
        loadingContainer = container.findViewById(R.id.loading);
        // The initial loading background comes from the UI options; setGameInfo may replace it
        // with the game's own background.
        mLoadingViewManager = new LoadingViewManager(mActivity, loadingContainer);
        mLoadingViewManager.setLoadingBg(option);
    }

    /**
     * The error text and the buttons are looked up in the whole container, not inside the failure
     * panel. Without a failure panel they stay null, and no timeout is ever posted, because the
     * countdown methods need mFailContainer.
     */
    private void initFail(ViewGroup container) {
        mFailContainer = container.findViewById(R.id.fail);
        if (mFailContainer == null) {
            return;
        }
        mTvFail = container.findViewById(R.id.tv_err);
        mBtnReload = container.findViewById(R.id.btn_reload);
        mBtnFeedBack = container.findViewById(R.id.btn_tofeedback);
        if (mFailContainer != null) {
            mFailContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Cancels any pending timeout, stores a new runnable that calls listener.complete(), and
     * returns it without posting it. Returns null, leaving the field as it was, when there is no
     * failure panel or no listener.
     */
    private Runnable initTimeOutCallback(final TimeOutCountDownListener listener) {
        L.d(TAG,"初始化倒计时");

        if (mFailContainer == null || listener == null) {
            return null;
        }
        stopTimeOutCountDown();
        timeOutCallback = new Runnable() {
            @Override
            public void run() {

                if (listener != null) {
                    listener.complete();
                }
            }
        };

        L.d(TAG,"初始化倒计时完成");

        return timeOutCallback;
    }

    /**
     * Marks success, sets up the cap and hides the back button, the loading panel and the failure
     * panel. It does not change isGameLoaded; that flag is set only through the constructor or
     * setGameLoaded.
     */
    public void gameLoaded() {


        status.setSuccess();

        L.e("计时:  ", "显示游戏");
        mTitleViewManager.initCap(option);
        mTitleViewManager.hideBackIv();
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.GONE);
        }
        if (mFailContainer != null) {
            mFailContainer.setVisibility(View.GONE);
        }
    }

    /**
     * This flag gates restartTimeOutCountDown and the back-button hiding in layoutResume.
     */
    public boolean isGameLoaded() {
        return isGameLoaded;
    }

    public void setGameLoaded(boolean isGameLoaded){
        this.isGameLoaded = isGameLoaded;
    }

    /**
     * setProgress also calls this to leave a failure state when progress resumes.
     */
    public void startLoad() {

        //清除错误,进入加载状态,显示loading ,加载的时候显示标题
        status.setLoading();
        L.e("计时:  ", "显示loading");
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.VISIBLE);
        }
        if (mFailContainer != null) {
            mFailContainer.setVisibility(View.GONE);
        }

        mTitleViewManager.showBackIv();
    }

    /**
     * A progress update that arrives while the status reports failure switches back to the loading
     * view before the bar is updated.
     */
    public void setProgress(int progress) {

        if (status.isFailure(true)) {
            startLoad();
        }

        mLoadingViewManager.updateProgress(progress);
    }

    /**
     * The listener is stored before the failure-panel check, so a later restart can use it. The
     * delay is the configured load timeout, plus AD_EXTRA_TIMEOUT while a loading ad intercepts
     * the launch. Example: a 15000 ms timeout becomes 23000 ms.
     */
    public void timeOutCountDown(final TimeOutCountDownListener listener) {

        this.timeOutCountDownListener = listener;
        L.d(TAG,"倒计时");
        if (mFailContainer == null) {
            return;
        }
        // Cancelling first keeps a single callback pending even when this is called repeatedly.
        stopTimeOutCountDown();
        if (GameLoadingInterceptManager.getInstance().isGameLoadingIntercept()) {
            //广告页时间
            L.e(TAG,"倒计时时间: "+BBGame.getInstance().getGameLoadTimeOut()+ AD_EXTRA_TIMEOUT);
            mFailContainer.postDelayed(initTimeOutCallback(listener),
                    BBGame.getInstance().getGameLoadTimeOut() + AD_EXTRA_TIMEOUT);
        } else {
            L.e(TAG,"倒计时时间: "+BBGame.getInstance().getGameLoadTimeOut());
            mFailContainer.postDelayed(initTimeOutCallback(listener),
                    BBGame.getInstance().getGameLoadTimeOut());
        }
    }

    /**
     * Clearing the field tells restartTimeOutCountDown to rebuild the callback from the stored
     * listener.
     */
    public void stopTimeOutCountDown() {

        L.d(TAG,"取消倒计时");
        if (mFailContainer != null) {
            if (timeOutCallback != null) {
                mFailContainer.removeCallbacks(timeOutCallback);
                timeOutCallback = null;
                L.d(TAG,"取消倒计时成功");
            }
        }
    }

    /**
     * Does nothing once the game is marked loaded. It reposts the existing runnable, or one
     * rebuilt from the stored listener, with the base timeout only, so the ad extra time is not
     * added here.
     */
    public void restartTimeOutCountDown() {
        L.d(TAG,"重新倒计时");
        if (mFailContainer != null && !isGameLoaded) {
            if (timeOutCallback != null) {
                mFailContainer.removeCallbacks(timeOutCallback);
            } else {
                initTimeOutCallback(timeOutCountDownListener);
            }
            mFailContainer.postDelayed(timeOutCallback, BBGame.getInstance().getGameLoadTimeOut());
            L.d(TAG,"重新倒计时开始");
        }
    }

    /**
     * Checks loading, failure and success in that order and returns a page label for the first
     * that matches, or null if none does; the failure-page button reports send this label.
     */
    public String getPage() {
        if(status.isLoading()){
            return "小程序启动页";
        }else if(status.isFailure()){
            return "小程序启动失败页";
        }else if(status.isSuccess()){
            return "小程序启动成功后内容页";
        }
        return null;
    }

    /**
     * Click handling is held by the title manager; these two methods read and replace it there.
     */
    public IOnClickListener getOnClickListener() {
        return mTitleViewManager.getClickListener();
    }


    public void setOnClickListener(IOnClickListener listener) {
        mTitleViewManager.setClickListener(listener);
    }

    /**
     * gameBean must be non-null. The game's slogans are used unless they are empty or mixing is
     * off, in which case a non-null options list replaces them. One entry is then picked at
     * random. Example: game slogans [a,b] with mixing off and options list [x] shows x.
     */
    public void setGameInfo(SimpleGameBean gameBean) {
        this.gameBean = gameBean;
        mTitleViewManager.setGameBean(gameBean);
        mLoadingViewManager.setGameBean(gameBean);

        //加载页面文字规则：优先使用gameBean中的slogan；若没有slogan或未开启混用，则使用UiOptions中的loading文字；
        //最后乱序后取第一条
        List<String> sloganList = new ArrayList<>();
        if (gameBean.getSlogan() != null && gameBean.getSlogan().length > 0) {
            for (String item : gameBean.getSlogan()) {
                sloganList.add(item);
            }
        }
        // If the options list is null, the game's slogans are kept even when mixing is off.
        if (option != null && (sloganList.size() == 0 || !option.isMingleServiceLoadingSlogans())
                && option.getLoadingSlogans() != null) {
            sloganList.clear();
            for (String s : option.getLoadingSlogans()) {
                sloganList.add(s);
            }
        }
        if (sloganList.size() > 0) {
            Collections.shuffle(sloganList);
            mLoadingViewManager.setSlogan(sloganList.get(0));
        }
        // A local loading image in the options wins, so no game background and no ad logic are
        // applied.
        if (option != null && option.getLoadingResourceId() != 0) {
            return;//判断是否设置了本地图片
        }
        //判断是否注册了广告服务/判断是否有网络
        if (BBGame.getInstance().getiAdService() != null && NetworkUtils.isConnected(mActivity)) {

            // A first open shows no ad and uses the game's background, and its first slogan when
            // mixing is on. An earlier ad click suppresses the ad and leaves the background
            // unchanged. Otherwise a hot-launch ad is shown.
            boolean isFirstOpen = AdSpHelper.isFirstOpen(gameBean.getGameId());
            if (isFirstOpen) {//如果是第一次打开游戏，则顶替游戏资源中心的slogan和loadingBg
                L.e("====LayoutManager===触发第一次打开逻辑！");
                if (option != null && option.isMingleServiceLoadingSlogans() && gameBean.getSlogan() != null && gameBean.getSlogan().length > 0) {
                    mLoadingViewManager.setSlogan(gameBean.getSlogan()[0]);
                }
                mLoadingViewManager.setLoadingBg(gameBean);
            } else if (GameLoadingInterceptManager.getInstance().isClickAd()) {
                L.e("====LayoutManager===已经点击过广告，不再显示广告！");
            } else {
                hotLaunchAd(gameBean);
            }
        } else {
            mLoadingViewManager.setLoadingBg(gameBean);
        }
    }

    /**
     * 热启动广告
     */
    public void hotLaunchAd(SimpleGameBean gameBean) {
        // The intercept flag is set first, so a countdown started afterwards gets AD_EXTRA_TIMEOUT
        // added. The game background is set but hidden while the ad service exists. initAd runs
        // only with an activity and a game id, but showLoadingAd is called either way.
        GameLoadingInterceptManager.getInstance().setGameLoadingIntercept(true);
        if (BBGame.getInstance().getiAdService() != null) {
            mLoadingViewManager.hideLoadingBg();
        }
        mLoadingViewManager.setLoadingBg(gameBean);
        if (BBGame.getInstance().getiAdService() != null) {
            if (mActivity != null && gameBean != null && gameBean.getGameId() != null) {
                BBGame.getInstance().getiAdService().initAd(mActivity, gameBean);
            }
            BBGame.getInstance().getiAdService().showLoadingAd();
        }
    }

    public IWebView getWebView() {
        return webView;
    }

    public ViewGroup getWebContainer() {
        return mGameContainer;
    }

    /**
     * Fixes the panel state first, then resumes the web view.
     */
    public void onResume(boolean isGameLoaded) {
        layoutResume(isGameLoaded);
        webviewResume();
    }

    /**
     * A loading panel still visible on resume is hidden and the state is settled by the argument:
     * success if loaded, failure if not. The back button is hidden based on the field
     * isGameLoaded, not on the argument.
     */
    private void layoutResume(boolean isGameLoaded) {
        if (loadingContainer != null && loadingContainer.getVisibility() == View.VISIBLE) {
            loadingContainer.setVisibility(View.GONE);
            if (isGameLoaded) {
                status.setSuccess();
            } else {
                status.setFailure();
            }
        }
        if (isGameLoaded()) {
            if (mTitleViewManager != null) {
                mTitleViewManager.hideBackIv();
            }
        }
    }

    /**
     * Clears the static pause flag, so the next initGame does not resume timers again.
     */
    public void webviewResume() {
        if (webView != null) {
            webView.requestFocus();
            webView.onResume();
            webView.resumeTimers();
            isPauseTimers = false;
        }
    }

    /**
     * Sets the static flag, so a web view created later by initGame resumes its timers.
     */
    public void onPause() {
        if (webView != null) {
            webView.clearFocus();
            webView.onPause();
            webView.pauseTimers();
            isPauseTimers = true;
            L.d(TAG,"webview pause");

        }
    }

    /**
     * Only marks loading, passing true to the state object, and remembers the listener for
     * checkReload; no panel visibility changes here.
     */
    public void unloadGame(View.OnClickListener clickListener) {
        status.setLoading(true);
        lastFailClickListener = clickListener;
    }

    /**
     * Marks failure, hides any full-screen loading ad, then shows the failure panel above its
     * siblings. The reload and feedback handlers are replaced on every call, and each reports the
     * tap with the current page label before delegating.
     */
    public void showFail(String text, final View.OnClickListener reloadListener) {
        status.setFailure();
        lastFailClickListener = reloadListener;

        //启动失败，关闭全屏广告
        IAdService iAdService = BBGame.getInstance().getiAdService();
        if (iAdService != null) {
            iAdService.hideLoadingAd();
        }
        if (mFailContainer != null) {
            mFailContainer.setVisibility(View.VISIBLE);
            if (mTitleViewManager != null) {
                mTitleViewManager.showBackIv();
            }
            // Brought to the front so it draws over the web view and the loading panel.
            mFailContainer.bringToFront();

            if (mBtnReload != null) {
                mBtnReload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击重新加载之后上报
                        BBGame.getInstance().eventPortOperate(gameBean, getPage(), "失败页点击重新加载");
                        if (reloadListener != null) {
                            reloadListener.onClick(v);
                        }
                    }
                });
            }
            if (mBtnFeedBack != null) {
                // Feedback is shown only when a feedback listener exists, offline mode is off and
                // the app is the overseas build.
                mBtnFeedBack.setVisibility(BBGame.getInstance().getFeedbackListener() != null && !OfflineModeHelper.isIsOfflineMode() && BBGame.getInstance().isOverseaApp() ? View.VISIBLE : View.GONE);
                mBtnFeedBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击意见反馈之后上报
                        BBGame.getInstance().eventPortOperate(gameBean, getPage(), "失败页点击意见反馈");
                        if (mTitleViewManager != null && mTitleViewManager.getClickListener() != null) {
                            mTitleViewManager.getClickListener().onFeedBack();
                        }
                    }
                });
            }
        }

        if (mTvFail != null) {
            // The text is formatted into a string resource through mActivity, so this must not run
            // after destroy() has cleared it.
            mTvFail.setText(mActivity.getString(R.string.service_progress_error_tip, text));
        }
    }

    /**
     * Replays the stored listener directly, passing the reload button as the clicked view, so no
     * reload tap is reported.
     */
    public void checkReload() {
        if (status.isFailure(true)) {
            if (lastFailClickListener != null && mBtnReload != null) {
                lastFailClickListener.onClick(mBtnReload);
            }
        }
    }

    /**
     * Tears down the sub-managers, unregisters from EventBus, removes every view from the game
     * container and cancels the countdown while mFailContainer is still set, then drops the
     * references. The web view's own destroy() is called only by destroyWebview and initGame.
     */
    public void destroy() {
        mTitleViewManager.destroy();
        mLoadingViewManager.destory();

        EventBus.getDefault().unregister(this);

        if (mGameContainer != null) {
            mGameContainer.removeAllViews();
        }

        stopTimeOutCountDown();

        webView = null;
        mActivity = null;
        timeOutCountDownListener = null;
    }

    public boolean isLoading() {
        return status.isLoading();
    }

    /**
     * The body is empty, so the result code has no effect.
     */
    public void updateGameInfo(int resultCode) {
    }

    public GameShowState getStatus(){
        return status;
    }

    /**
     * Title-bar and panel actions; onFeedBack is also called by the failure panel's feedback
     * button.
     */
    public interface IOnClickListener {
        void onBack();

        void onRestart();

        void onFeedBack();

        void onFinish();

        void onDownload();

        void onForbiddenClick();

        void onAntiAddiction();

        void onCollectClick();
    }


    /**
     * complete() runs from a runnable posted on the failure panel view, so it runs on that view's
     * UI thread.
     */
    public interface TimeOutCountDownListener {
        void complete();
    }

    public void cancelDialog() {
        mTitleViewManager.cancelDialog();
    }


    /**
     * 广告eventbus事件回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventThread(LoadingAdStateEvent event) {
        // Runs on the main thread (ThreadMode.MAIN). A failed or dismissed ad clears the intercept
        // flag, so later countdowns use the base timeout. Dismissal hides loading only if the game
        // is already ready. Any ad click or reward show sets the click flag, so setGameInfo skips
        // the hot-launch ad.
        L.e("=====LayoutManager====eventbus接收到广告状态事件" + event);
        switch (event) {
            case LOADING_AD_LOAD:
                //loadingBg背景进入后台
                mLoadingViewManager.hideLoadingBg();
                break;
            case LOADING_AD_FAILED:
                mLoadingViewManager.showLoadingBg();
                GameLoadingInterceptManager.getInstance().setGameLoadingIntercept(false);
                break;
            case LOADING_AD_DISMISS:
                if (loadingContainer != null && GameLoadingInterceptManager.getInstance().isGameReady()) {
                    loadingContainer.setVisibility(View.GONE);
                    status.setSuccess();
                }
                GameLoadingInterceptManager.getInstance().setGameLoadingIntercept(false);
                break;
            case LOADING_AD_CLICK:
                GameLoadingInterceptManager.getInstance().setClickAd(true);
                break;
            case BANNER_AD_CLICK:
                GameLoadingInterceptManager.getInstance().setClickAd(true);
                break;
            case REWARD_AD_SHOW:
                GameLoadingInterceptManager.getInstance().setClickAd(true);
                break;
            default:
                break;
        }
    }

    /**
     * Removes only the web view from its container and nulls it, so a second call does nothing.
     */
    public void destroyWebview() {
        if (webView != null) {
            // The view is detached from the container first and then destroyed.
            if (getWebContainer() != null) {
                getWebContainer().removeView((View) webView);
            }
            webView.destroy();
            webView = null;
        }

    }

}
