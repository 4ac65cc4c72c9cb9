/*
 * Callback that receives a game together with its anti-addiction setting string.
 */
package com.ralbetec.android.game.interfaces;

import com.ralbetec.android.game.bean.SimpleGameBean;

public interface IAntiAddictionSettingListener {
    void result(SimpleGameBean simpleGameBean, String antiAddictionSetting);
}
