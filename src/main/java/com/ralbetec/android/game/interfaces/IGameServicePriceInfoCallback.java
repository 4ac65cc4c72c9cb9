/*
 * Delivers mini-program price info beans on success, or an error message on failure.
 */
package com.ralbetec.android.game.interfaces;

import com.ralbetec.android.game.bean.MiniProgramPriceInfoBean;

import java.util.List;

public interface IGameServicePriceInfoCallback {
    // 成功回调
    void serviceGamePriceInfo(List<MiniProgramPriceInfoBean> miniProgramPriceInfoBeans);

    // 失败回调
    void onError(String errorMsg);
}
