/*
 * Notified when the forbidden-game dialog is shown and again when it closes.
 */
package com.ralbetec.android.game.interfaces;

/**
 * 禁止游戏弹框消失状态回调
 */
public interface IForbiddenDialogSuccessListener {

    void onDialogShow();  // 弹框展示

    void onDialogClose();  // 弹框关闭

}
