/*
 * Builds and wires the title bar of a game screen. It inflates a phone or pad layout into the
 * given container and binds the back, close and menu buttons. The menu button opens a
 * CapMenuDialog whose choices are forwarded to a LayoutManager.IOnClickListener, and each tap is
 * reported through BBGame.eventPortOperate with a page name taken from the current GameShowState.
 * setFragmentManager must be called before the menu button can open anything. setGameBean rebuilds
 * every view, so styling applied earlier by initCap is lost and has to be applied again
 * afterwards.
 */
package com.ralbetec.android.game.manager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.bean.UiOptions;
import com.ralbetec.android.game.mode.GameShowState;
import com.ralbetec.android.game.views.CapMenuDialog;
import com.ralbetec.android.service.R;
import com.ralbetec.android.util.PhoneOrPadCheckUtils;

public class TitleViewManager {

    private static final String TAG = "自研--TitleViewManager";

    /**
     * These view references are cleared by resetView and re-bound by each initView; findViewById
     * leaves one null when the layout lacks that id, which is why mIvBack and the views touched in
     * setCap are checked before use.
     */
    private View mTitleRootView;
    private LinearLayout mCapContainer;
    private ImageButton mBtnMenu;
    private ImageButton mBtnBack;
    private ImageView mIvSplit;//分割符
    private ImageView mIvBack;//标题布局中的返回按钮
    /**
     * Kept so that setGameBean can inflate a fresh title bar into the same container.
     */
    private ViewGroup mTitleContainer;
    private Activity mActivity;//小程序界面对应的activity

    private LayoutManager.IOnClickListener clickListener;

    /**
     * A new instance is created on every initView and reused for each show; destroy sets it to
     * null, after which menu taps only log and return.
     */
    private CapMenuDialog menuDialog;
    private FragmentManager fragmentManager;

    /**
     * Cached by initView, so later calls to getMenuClickListener return this same object until
     * destroy clears it.
     */
    private CapMenuDialog.CapMenuClickListener capMenuClickListener;

    /**
     * Refreshed each time the menu opens and read by the which == 6 branch to choose between the
     * collect and uncollect event texts.
     */
    private boolean isCollected;

    /**
     * Only TYPE_TITLE_ENLIGHTENMENT changes anything: it swaps the icon of the title back button.
     */
    public static final int TYPE_TITLE_COMMON = 0;
    public static final int TYPE_TITLE_ENLIGHTENMENT = 1;

    private GameShowState status;

    private SimpleGameBean gameBean;

    /**
     * Starts at 0 (TYPE_TITLE_COMMON), so the inflation done by the constructor always uses the
     * layout's default back icon; only setGameBean can change it.
     */
    private int mTitleViewType;

    private int getTitleViewLayout() {

        if (PhoneOrPadCheckUtils.isPad()) {
            return R.layout.layout_title_hd;
        } else {
            return R.layout.layout_title_m;
        }
    }

    public TitleViewManager(Activity activity, ViewGroup container) {
        mActivity = activity;
        mTitleContainer = container;
        initView(container);
    }

    /**
     * Removing the old children keeps a second inflation from stacking two title bars in the
     * container. Nulling the fields drops references to the detached views.
     */
    private void resetView(ViewGroup container) {

        if (container.getChildCount() != 0) {

            container.removeAllViews();
        }
        mTitleRootView = null;
        mCapContainer = null;
        mBtnMenu = null;
        mBtnBack = null;
        mIvSplit=null;
        mIvBack = null;
    }

    private void initView(ViewGroup container) {

        resetView(container);

        // With attachToRoot true, inflate returns the container itself, so the lookups below
        // search the whole container.
        View view = LayoutInflater.from(mActivity).inflate(getTitleViewLayout(), container, true);

        mTitleRootView = view.findViewById(R.id.title_container);

        mCapContainer = view.findViewById(R.id.btn_cap);
        mBtnMenu = view.findViewById(R.id.btn_menu);
        mBtnBack = view.findViewById(R.id.btn_back);
        mIvSplit=view.findViewById(R.id.iv_split);
        mIvBack = view.findViewById(R.id.iv_back);

        if (mIvBack != null) {

            if (mTitleViewType == TYPE_TITLE_ENLIGHTENMENT) {
                mIvBack.setImageResource(R.drawable.ic_back_enlightenment_hd);
            }

            if (mIvBack.getVisibility() != View.VISIBLE) {
                mIvBack.setVisibility(View.VISIBLE);
            }
            // The back tap is forwarded and reported only when a click listener is set; without
            // one it does nothing.
            mIvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {

                        clickListener.onBack();
                        BBGame.getInstance().eventPortOperate(gameBean, getPage(), "点击返回");
                    }
                }
            });
        }

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (clickListener != null) {

                    clickListener.onBack();
                    BBGame.getInstance().eventPortOperate(gameBean, getPage(), "胶囊功能-点击关闭");

                }
            }
        });

        // Re-running initView (from setGameBean) replaces any earlier dialog instance with a fresh
        // one.
        menuDialog = new CapMenuDialog();

        L.e(TAG, "胶囊按钮弹窗初始化");

        capMenuClickListener = getMenuClickListener();

        mBtnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (menuDialog == null) {
                    L.e(TAG, "弹窗未初始化");
                    return;
                }

                if (fragmentManager == null) {
                    L.e(TAG, "弹窗未初始化");
                    return;
                }

                // Showing a DialogFragment from a finishing or destroyed activity cannot succeed,
                // so the tap is dropped here.
                if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                    L.e(TAG, "当前activity已销毁");
                    return;
                }

                BBGame.getInstance().eventPortOperate(gameBean, getPage(), "胶囊功能-点击菜单");

                // A fragment already registered under this tag means the dialog is open or its
                // show is still pending, for example after two quick taps. The second tap then
                // dismisses it instead of adding it twice, and logs an exception object so the
                // event can be traced.
                if (fragmentManager.findFragmentByTag(CapMenuDialog.class.getName()) != null) {
                    menuDialog.dismissAllowingStateLoss();
                    L.e(TAG, new IllegalStateException("弹窗点击太快"));
                } else {
                    // The banner ad is paused while the menu is up; the which == 3 branch is where
                    // it is resumed.
                    pauseAd();
                    menuDialog.setListener(getMenuClickListener());
                    // A null game bean is looked up with an empty id.
                    isCollected = BBGame.getInstance().isGameCollected(gameBean != null ? gameBean.getGameId() : "");
                    menuDialog.setCollected(isCollected);
                    menuDialog.show(fragmentManager, CapMenuDialog.class.getName());
                }
                // 保证异步的replace/add等fragment的操作优先执行.
                fragmentManager.executePendingTransactions();
            }
        });
    }

    /**
     * Does nothing when no ad service is registered; resumeAd follows the same rule.
     */
    private void pauseAd() {

        if (BBGame.getInstance().getiAdService() != null) {
            L.e(TAG, "pauseBannerAd");
            BBGame.getInstance().getiAdService().pauseBannerAd();
        }
    }

    private void resumeAd() {

        if (BBGame.getInstance().getiAdService() != null) {
            L.e(TAG, "resumeBannerAd");
            BBGame.getInstance().getiAdService().resumeBannerAd();
        }
    }

    /**
     * Returns the cached listener when there is one, otherwise a new one. Because initView stores
     * the first result, the anonymous listener is normally built once per lifetime, and again only
     * after destroy.
     */
    private CapMenuDialog.CapMenuClickListener getMenuClickListener() {

        return capMenuClickListener == null ? new CapMenuDialog.CapMenuClickListener() {
            @Override
            public void onClick(int which) {

                // Codes 1, 2, 4, 5, 6 and 7 each report an event, dismiss the dialog and forward
                // to the matching callback, logging when no callback is set. Code 3 only reports
                // the event and resumes the ad, and does not dismiss the dialog.
                switch (which) {

                    case 1:

                        BBGame.getInstance().eventPortOperate(gameBean, getPage(), "菜单功能弹窗-意见反馈");

                        if (menuDialog != null) {
                            menuDialog.dismiss();
                        }

                        if (clickListener != null) {
                            clickListener.onFeedBack();
                        } else {
                            L.e(TAG, "layoutmanager 点击监听为空");
                        }
                        break;


                    case 7:

                        BBGame.getInstance().eventPortOperate(gameBean, getPage(), "菜单功能弹窗-点击禁玩");

                        if (menuDialog != null) {
                            menuDialog.dismiss();
                        }

                        if (clickListener != null) {
                            clickListener.onForbiddenClick();
                        } else {
                            L.e(TAG, "layoutmanager 点击监听为空");
                        }
                        break;

                    case 2:

                        BBGame.getInstance().eventPortOperate(gameBean, getPage(), "菜单功能弹窗-重启小程序");

                        if (menuDialog != null) {
                            menuDialog.dismiss();
                        }

                        if (clickListener != null) {
                            clickListener.onRestart();
                        } else {
                            L.e(TAG, "layoutmanager 点击监听为空");
                        }
                        break;

                    case 3:

                        BBGame.getInstance().eventPortOperate(gameBean, getPage(), "菜单功能弹窗-关闭或遮罩");
                        resumeAd();
                        break;

                    case 6:

                        // isCollected holds the state read when the menu opened, so a game that
                        // was collected is reported as an uncollect tap.
                        if (isCollected) {
                            BBGame.getInstance().eventPortOperate(gameBean, getPage(), "菜单功能弹窗-点击取消收藏");
                        } else {
                            BBGame.getInstance().eventPortOperate(gameBean, getPage(), "菜单功能弹窗-点击收藏");
                        }

                        if (menuDialog != null) {
                            menuDialog.dismiss();
                        }
                        if (clickListener != null) {
                            clickListener.onCollectClick();
                        } else {
                            L.e(TAG, "layoutmanager 点击监听为空");
                        }
                        break;

                    case 4:

                        BBGame.getInstance().eventPortOperate(gameBean, getPage(), "菜单功能弹窗-防沉迷设置");

                        if (menuDialog != null) {
                            menuDialog.dismiss();
                        }

                        if (clickListener != null) {
                            clickListener.onAntiAddiction();
                        } else {
                            L.e(TAG, "layoutmanager 点击监听为空");
                        }
                        break;

                    case 5:

                        BBGame.getInstance().eventPortOperate(gameBean, getPage(), "菜单功能弹窗-下载");

                        if (menuDialog != null) {
                            menuDialog.dismiss();
                        }

                        if (clickListener != null) {
                            clickListener.onDownload();
                        } else {
                            L.e(TAG, "layoutmanager 点击监听为空");
                        }
                        break;

                    // Any other code is ignored without reporting.
                    default:
                        break;
                }
            }
        } : capMenuClickListener;
    }

    /**
     * A null options object is treated as style 2. Styles 1, 2 and 3 all get the same white menu
     * and close icons and background, picked for pad or phone. Any other value, such as 0, leaves
     * the inflated layout's own icons in place.
     */
    public void initCap(UiOptions uiOptions) {

        if (uiOptions == null) {
            uiOptions = new UiOptions();
            uiOptions.setCapStyle(2);
        }

        int capStyle = uiOptions.getCapStyle();

        if (capStyle == 1 || capStyle == 2 || capStyle == 3) {

            int menuDrawable;
            int closeDrawable;
            int bgDrawable;

            if (PhoneOrPadCheckUtils.isPad()) {

                menuDrawable = R.drawable.ic_white_menu_hd;
                closeDrawable = R.drawable.ic_white_close_hd;
                bgDrawable = R.drawable.cap_menu_bg_hd;

            } else {

                menuDrawable = R.drawable.ic_white_menu_m;
                closeDrawable = R.drawable.ic_white_close_m;
                bgDrawable = R.drawable.cap_menu_bg_m;
            }

            setCap(menuDrawable, closeDrawable, bgDrawable);
        }

    }

    /**
     * Besides setting the icons, this hides the split image between the two capsule buttons and
     * sets the capsule background.
     */
    private void setCap(int menuIcon, int closeIcon, int bgIcon) {

        if (mBtnMenu != null) {
            mBtnMenu.setImageResource(menuIcon);
            mBtnMenu.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        }

        if (mBtnBack != null) {
            mBtnBack.setImageResource(closeIcon);
            mBtnBack.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        if (mIvSplit != null) {
            mIvSplit.setVisibility(View.GONE);
        }

        if (mCapContainer != null) {
            mCapContainer.setBackgroundResource(bgIcon);
        }

    }

    /**
     * 隐藏标题的返回按钮
     */
    public void hideBackIv() {

        if (mIvBack != null && mIvBack.getVisibility() != View.GONE) {
            mIvBack.setVisibility(View.GONE);
        }
    }

    /**
     * 显示标题的返回按钮
     */
    public void showBackIv() {

        if (mIvBack != null && mIvBack.getVisibility() != View.VISIBLE) {
            mIvBack.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 销毁，释放监听
     */
    public void destroy() {

        // Clearing the cache makes the next getMenuClickListener call build a new listener.
        if (capMenuClickListener != null) {

            capMenuClickListener = null;
        }

        if (menuDialog != null) {
            menuDialog.setListener(null);
            // Dismissing only an added dialog avoids acting on one that was never shown. Any
            // exception from the dismissal is printed and swallowed so teardown can go on.
            if (menuDialog.isAdded()) {
                try {
                    menuDialog.dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            menuDialog = null;
            L.e(TAG, "胶囊按钮弹窗置空");
        }

    }

    /**
     * 关闭dialog
     */
    public void cancelDialog() {

        // Unlike destroy, this keeps the dialog instance and its listener, so the menu can be
        // opened again.
        if (menuDialog != null && menuDialog.isAdded()) {
            menuDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * 获取胶囊容器的测量高度
     */
    public int getCapContainerMeasureHeight() {

        // Returns 0 when the container is missing, and also before the first layout pass, because
        // the measured height is still 0 then.
        if (mCapContainer != null) {
            return mCapContainer.getMeasuredHeight();
        } else {
            return 0;
        }

    }

    public LinearLayout getCapContainer() {
        return mCapContainer;
    }

    /**
     * Returns null when no status is set or when the status is in none of the three checked
     * states. The result is passed as the page argument of every reported event.
     */
    public String getPage() {
        String page = null;

        if (status == null) {
            return page;
        }

        if (status.isLoading()) {
            page = "小程序启动页";
        } else if (status.isFailure()) {
            page = "小程序启动失败页";
        } else if (status.isSuccess()) {
            page = "小程序启动成功后内容页";
        }
        return page;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public LayoutManager.IOnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(LayoutManager.IOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public SimpleGameBean getGameBean() {
        return gameBean;
    }

    /**
     * Re-inflates the whole title bar, so the old views, listeners and dialog are replaced. Call
     * initCap again afterwards to restore capsule styling.
     */
    public void setGameBean(SimpleGameBean gameBean) {
        this.gameBean = gameBean;
        if (gameBean.isEnlightenment()) {
            mTitleViewType = TYPE_TITLE_ENLIGHTENMENT;
        }else{
            mTitleViewType = TYPE_TITLE_COMMON;
        }
        initView(mTitleContainer);
    }

    public GameShowState getStatus() {
        return status;
    }

    public void setStatus(GameShowState status) {
        this.status = status;
    }
}
