/*
 * Shows a remotely configured icon on an ImageView only after two conditions both hold: its image
 * has finished loading and the host has called markStartReady. The constructor hides the view,
 * takes the first entry of the remote icon config list, starts a Glide load into the view and
 * wires the touch and click handlers. The load callback and markStartReady both feed
 * updateVisibility, which sets one flag each and reveals the view once both are set. A click
 * records an event, may pass through a verification dialog, and then opens the configured URL in a
 * browser.
 */
package com.jalnoren.plugin.magicview.customicon;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.jalnoren.app.App;
import com.jalnoren.config.RemoteConfigKeys;
import com.jalnoren.managers.verify.VerifyHelper;
import com.jalnoren.plugin.magicview.bean.ContactPushIconBean;
import com.jalnoren.plugins.facade.PurchasesFacade;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.ClickGuard;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.base.proxy.AnalysisManager;
import com.ralbetec.jalnoren.baseservice.impl.ConfigManager;
import com.ralbetec.jalnoren.utils.BBAnimatorUtil;

import java.util.List;

/**
 * Google 版图标入口管理类。
 * 控制图标显示时机与点击逻辑。
 */
public class GoogleCustomIconEnter {

    private static final String TAG = "GoogleCustomIconEnterManager";

    private ImageView iconView;
    private ContactPushIconBean iconBean;
    /**
     * Set when the image load succeeds and never cleared, so markStartReady can show the icon
     * again after hideIcon.
     */
    private boolean imageLoaded = false;
    /**
     * Set by markStartReady and cleared by hideIcon; the icon is revealed only while both this and
     * imageLoaded are true.
     */
    private boolean showGate = false;

    /**
     * 构造函数。
     *
     * @param iconView 图标视图
     */
    public GoogleCustomIconEnter(ImageView iconView) {
        try {
            // Returning here happens before the view is stored, so iconView stays null and
            // updateVisibility and hideIcon then do nothing.
            if (PurchasesFacade.INSTANCE.getPurchasesPlugin() == null) {
                return;
            }
            if (iconView == null) {
                return;
            }
            this.iconView = iconView;
            // Hidden up front so nothing appears before both conditions are met; updateVisibility
            // only acts on a view it finds GONE.
            iconView.setVisibility(View.GONE);
            // Only the first config entry is used; a null or empty list leaves iconBean null, so
            // no image is loaded and the view stays hidden.
            List<ContactPushIconBean> configList = ConfigManager.getInstance().getAllConfig(RemoteConfigKeys.welcomeScenePushIconConfig, ContactPushIconBean.class);
            if (configList != null && !configList.isEmpty()) {
                iconBean = configList.get(0);
            }
            if (iconBean != null && iconBean.showIcon()) {
                Glide.with(App.getAppState().appContext)
                        .load(iconBean.getIcon())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Records only the image half of the gate; the view stays hidden
                                // until markStartReady has also been called.
                                updateVisibility(false, true);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // On failure imageLoaded stays false, so a later markStartReady
                                // can never reveal the icon.
                                GoogleCustomIconEnter.this.iconView.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(this.iconView);
                iconView.setOnTouchListener(new BBAnimatorUtil.OnScaleAndSoundTouchListener());
                iconView.setOnClickListener(this::onIconClick);
            }
        } catch (Exception e) {
            // Any exception during setup is printed and swallowed, which leaves the icon hidden.
            e.printStackTrace();
        }
    }

    /**
     * 更新按钮显示状态。
     */
    private void updateVisibility(boolean fromStart, boolean fromImageLogic) {
        if (iconView == null) return;
        if (fromStart) {
            showGate = true;
        }
        if (fromImageLogic) {
            imageLoaded = true;
        }
        if (!imageLoaded || !showGate) {
            return;
        }
        if (iconView.getVisibility() == View.GONE) {
            iconView.setVisibility(View.VISIBLE);
            AnalysisManager
                    .aiolos()
                    .recordEvent("K4AB5732D_9E76_DB3B_0B83_C79CC970CA6A", iconBean.getTitle(), iconBean.getUrl());
        }
    }

    /**
     * 图标点击入口。
     */
    private void onIconClick(View v) {
        // Rapid repeated taps are dropped before any event is recorded.
        if (ClickGuard.isFastClick()) return;
        AnalysisManager.aiolos()
                .recordEvent("QA0AE8389_5867_8431_385A_5E4D95E88406", iconBean.getTitle(), iconBean.getUrl());
        // When the config asks for verification, the URL opens only from the dialog's success
        // listener; otherwise it opens at once.
        if (iconBean != null && iconBean.showVerify()) {
            VerifyHelper.createVerifyBuilder()
                    .setTitleKind(0)
                    .setRequestCode(8122)
                    .addSuccessListener(passed -> openIconUrl())
                    .show(AppContextHolder.getTopActivity());
        } else {
            openIconUrl();
        }
    }

    /**
     * 在浏览器中打开图标配置的链接。
     */
    public void openIconUrl() {
        // A missing bean or an empty URL is ignored.
        if (iconBean != null && !TextUtils.isEmpty(iconBean.getUrl())) {
            ApkUtil.openBrowser(iconBean.getUrl(), 0);
        }
    }

    /**
     * 外部在合适时机调用。
     */
    public void markStartReady() {
        // Supplies the readiness half of the gate; if the image has already loaded, this call
        // makes the icon visible.
        updateVisibility(true, false);
    }

    /**
     * 外部需要强制隐藏图标时调用。
     */
    public void hideIcon() {
        // Clearing the gate means the icon stays hidden until the next markStartReady. The view is
        // hidden only if the image had loaded, because before that it is still GONE from the
        // constructor.
        showGate = false;
        if (iconView != null && imageLoaded) {
            iconView.setVisibility(View.GONE);
        }
    }
}
