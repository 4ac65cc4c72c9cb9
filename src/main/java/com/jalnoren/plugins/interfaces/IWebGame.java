package com.jalnoren.plugins.interfaces;

/**
 * The web (H5) games: opens one, and tells whether the device runs WebGL. As the module's
 * ExtraInfoPlugin, the info that route game/openH5Game hands in opens its game.
 */
public interface IWebGame extends ExtraInfoPlugin {

    void openGame(WebGameConfigBean webGameConfigBean);

    boolean isSupportWebGl();

    /** id: the game's id, name, url: where it is served, title: app id, image: app version, description: orientation. */
    @Override
    default void setInfo(ExtraInfo extra) {
        WebGameConfigBean bean = new WebGameConfigBean();
        bean.gameId = extra.id;
        bean.gameName = extra.name;
        bean.path = extra.url;
        bean.appId = extra.title;
        bean.appVersion = extra.image;
        bean.orientation = extra.description;
        openGame(bean);
    }

    @Override
    default boolean isEnabled() {
        return isSupportWebGl();
    }

    /** The game to open. */
    class WebGameConfigBean {
        public String gameId;
        public String gameName;
        public String path;
        public String appVersion;
        public String orientation;
        public String appId;
    }
}
