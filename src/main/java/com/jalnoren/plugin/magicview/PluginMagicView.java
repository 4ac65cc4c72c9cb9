/*
 * The module's state is two references, the icon controller and the window chain, that live only
 * while a home page exists. onHomePageCreate builds the icon view, wraps it in
 * GoogleCustomIconEnter and registers the module with EngineManager. initHomePage creates the
 * chain manager, and goBackToHomePage and intoGame pass show and hide to the icon controller.
 * onHomePageDestroy undoes each step and clears both fields, so the null checks turn the icon
 * calls into no-ops until the next page is created.
 */
package com.jalnoren.plugin.magicview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.ModuleNames;
import com.jalnoren.plugin.magicview.customicon.GoogleCustomIconEnter;
import com.jalnoren.plugin.magicview.startwindowslinks.StartWindowsLinksManager;
import com.ralbetec.jalnoren.baseservice.engine.EngineListener;
import com.ralbetec.jalnoren.baseservice.engine.EngineManager;

/**
 * 欢迎页上的视图组件：主页创建时在页面上放欢迎页推送图标；欢迎页初始化时走启动弹窗链（更新、欢迎页插屏、评分），
 * 链结束或从游戏回到欢迎页时显示图标，进入游戏时隐藏
 */
public class PluginMagicView extends AppModule<PluginMagicView> implements EngineListener {

    /** 最近一次回到欢迎页（启动弹窗链结束）的时间 */
    public static long initMagicViewTime;

    private GoogleCustomIconEnter customIconEnter;
    private StartWindowsLinksManager windowsLinks;

    public PluginMagicView(Context context) {
        super(context);
    }

    @Override
    public String getModuleName() {
        return ModuleNames.magicView;
    }

    @Override
    public String desc() {
        return "欢迎页视图组件";
    }

    @Override
    protected PluginMagicView getModuleImpl() {
        return this;
    }

    @Override
    public void onHomePageCreate(Activity activity, Bundle savedInstanceState) {
        super.onHomePageCreate(activity, savedInstanceState);
        // Converts 64 dp to pixels, and the int cast truncates; at a density of 3.0 the icon is
        // 192 px square.
        int size = (int) (64 * activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
        // A quarter of the size keeps the icon clear of the corner: 48 px from the top and end
        // edges at density 3.0.
        params.topMargin = params.rightMargin = size / 4;
        ImageView iconView = new ImageView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(iconView, params);
        customIconEnter = new GoogleCustomIconEnter(iconView);
        // Paired with removeListener in onHomePageDestroy.
        EngineManager.addListener(this);
    }

    @Override
    public void onHomePageDestroy(Activity activity) {
        super.onHomePageDestroy(activity);
        EngineManager.removeListener(this);
        // The chain's event subscriptions are released before the reference is dropped, and
        // clearing it lets a later initHomePage build a fresh chain.
        if (windowsLinks != null) {
            windowsLinks.unsubscribeEvents();
            windowsLinks = null;
        }
        customIconEnter = null;
    }

    /** 欢迎页初始化：每个主页走一次启动弹窗链 */
    @Override
    public void initHomePage() {
        // The null check makes repeat calls no-ops until onHomePageDestroy clears the field; the
        // chain manager receives this module.
        if (windowsLinks == null) {
            windowsLinks = new StartWindowsLinksManager(this);
        }
    }

    /** 回到欢迎页（启动弹窗链结束或从游戏返回）：图标可以显示了 */
    @Override
    public void goBackToHomePage() {
        // Null before onHomePageCreate or after onHomePageDestroy, when there is no icon to show.
        if (customIconEnter != null) {
            customIconEnter.markStartReady();
        }
    }

    @Override
    public void intoGame() {
        // Same null guard as goBackToHomePage: without a live icon there is nothing to hide.
        if (customIconEnter != null) {
            customIconEnter.hideIcon();
        }
    }
}
