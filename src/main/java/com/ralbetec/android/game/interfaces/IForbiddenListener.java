package com.ralbetec.android.game.interfaces;

import com.ralbetec.android.game.bean.SimpleGameBean;

/**
 * 禁止游戏回调
 */
public interface IForbiddenListener {

    /**
     * 禁止游戏操作
     * @param simpleGameBean 被禁止的游戏信息
     */
    void forbidden(SimpleGameBean simpleGameBean);

    /**
     * 判断游戏是否禁止
     * @param gameId 游戏Id
     * @return 是否禁止了游戏
     **/
    boolean isForbidden(String gameId);

    /**
     * 显示游戏禁止成功弹框
     * @param gameId 游戏Id
     */
    void showForbiddenSuccessDialog(String gameId, IForbiddenDialogSuccessListener iForbiddenSuccessDialogStatusListener);

}
