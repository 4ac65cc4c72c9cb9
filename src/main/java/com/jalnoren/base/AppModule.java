/*
 * Base module that leaves auto-registration to AppContextHolder and, when a subclass turns fold
 * adaptation on, ties fold-state listening to the activity lifecycle. It registers with
 * FoldManager on create and unregisters on destroy. Fold changes arrive through onFoldChange,
 * which is empty here.
 */
package com.jalnoren.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.jalnoren.interfaces.FoldAdaptable;
import com.jalnoren.managers.FoldManager;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.baseservice.template.BaseAppModule;

public abstract class AppModule<T> extends BaseAppModule<T> implements FoldAdaptable {

    public AppModule(Context context) {
        super(context);
    }

    /**
     * 是否自动注册。
     * <p>
     * 默认返回 {@link AppContextHolder#isAutoRegister()} 的结果。
     *
     * @return true 表示自动注册，false 表示不自动注册
     */
    @Override
    public boolean autoRegister() {
        return AppContextHolder.isAutoRegister();
    }

    /**
     * 是否适配折叠屏。
     *
     * @return true 表示适配折叠屏，false 表示不适配折叠屏
     */
    @Override
    public boolean isAdaptFold() {
        // Fold support is off by default, and an override returning true turns on the
        // registration. The override must answer the same on create and destroy, or a registration
        // is left behind.
        return false;
    }

    /**
     * 在Activity创建时注册折叠屏监听。
     *
     * @param activity 当前Activity
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The base callback runs before registering, and on destroy the base runs before
        // unregistering.
        super.onActivityCreated(activity, savedInstanceState);
        if (isAdaptFold()) {
            FoldManager.INSTANCE.register(this);
        }
    }

    /**
     * 在Activity销毁时取消折叠屏监听。
     *
     * @param activity 当前Activity
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        if (isAdaptFold()) {
            FoldManager.INSTANCE.unregister(this);
        }
    }

    /**
     * 折叠状态改变回调。
     *
     * @param isFold true 表示折叠状态，false 表示展开状态
     */
    @Override
    public void onFoldChange(boolean isFold) {
    }
}
