/*
 * Optional host hooks that ProgrammBusinessService calls when its wrapped service implements this
 * interface. By default there is no host purchase page, ad visibility is ignored and no mini app
 * info is given.
 */
package com.ralbetec.android.game.extral.business;

import com.ralbetec.android.game.adapter.business.IBaseBusinessService;
import com.ralbetec.android.game.bean.SimpleGameBean;

public interface IProgrammBusinessService extends IBaseBusinessService {

    /**
     * 程序接口
     *
     * @return 是否支持宿主购买页面，true=打开宿主购买页面，false=游戏内部购买页面
     */
    default boolean isSupportHostPurchasePage() {
        return false;
    }

    default void setAdVisibility(boolean visible) {

    }

    default SimpleGameBean getMiniAppInfo() {
        return null;
    }

}
