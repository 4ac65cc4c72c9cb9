/*
 * Base class for account operation callbacks. Each hook is an empty method, so a subclass
 * overrides only the ones it needs. onChangeConfig takes a ConfigChangeType value from 0 to 3.
 */
package com.ralbetec.jalnoren.account.base.interfaces;

public abstract class AccountCallback {
    // 配置项变化类型
    public @interface ConfigChangeType {
        int VALUE_0 = 0;

        int VALUE_1 = 1;

        int VALUE_2 = 2;

        int VALUE_3 = 3;
    }

    /**
     * 开始调用
     */
    public void onStart() {}

    /**
     * 结束调用
     */
    public void onEnd() {}

    /**
     * 方法成功调用
     */
    public void success() {}

    /**
     * 取消方法调用
     */
    public void cancel() {}

    /**
     * 配置项变化回调
     */
    public void onChangeConfig(@ConfigChangeType int configChageType, boolean isRegisterChanged) {}
}
