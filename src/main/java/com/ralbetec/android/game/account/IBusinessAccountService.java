package com.ralbetec.android.game.account;

/**
 * Lets game code query login and VIP state and start the login page.
 */
public interface IBusinessAccountService {
    boolean isLogin();

    boolean isVipMember();

    /**
     * 去登录
     *
     * @param source      跳转来源
     * @param gameId      游戏id
     * @param gameName    游戏名称
     * @param requestCode 跳转登录页请求码
     */
    void toLogin(String source, String gameId, String gameName, int requestCode);
}
