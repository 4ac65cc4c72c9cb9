/*
 * Registers the web game component with the app's module system and wires its lifecycle hooks to
 * WebGameManager and WebGlSupport. After SDK init, the startup step runs only in the main process,
 * while manager init and BBGame setup run in every process. Home page creation prepares WebGL
 * support, again only in the main process. The module offers itself as the IWebGame implementation
 * only when WebGL is supported.
 */
package com.jalnoren.plugin.webgame;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugin.webgame.core.WebGameManager;
import com.jalnoren.plugin.webgame.core.WebGameStartup;
import com.jalnoren.plugin.webgame.core.WebGlSupport;
import com.jalnoren.plugins.interfaces.IWebGame;
import com.ralbetec.jalnoren.base.BBHelper;

public class PluginWebGame extends AppModule<IWebGame> implements IWebGame {
    public PluginWebGame(Context context) {
        super(context);
    }

    @Override
    public void afterSDKInit() {
        super.afterSDKInit();
        if (BBHelper.isMainProcess()) {
            WebGameStartup.startup();
        }
        // init() runs before initBBGame(), which returns early by itself when WebGL is
        // unsupported.
        WebGameManager.init();
        WebGameManager.initBBGame();

    }

    @Override
    public boolean autoRegister() {
        return true;
    }

    @Override
    public String getModuleName() {
        return AppModuleName.WEBGAME;
    }

    @Override
    public String desc() {
        return "小程序组件";
    }

    @Override
    public void initSDK() {
        super.initSDK();
    }

    @Override
    public void onFirstActivityCreate() {
        super.onFirstActivityCreate();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onHomePageCreate(Activity homePageActivity, Bundle savedInstanceState) {
        super.onHomePageCreate(homePageActivity, savedInstanceState);
        // The WebGL preparation runs only in the main process; other processes skip it.
        if (BBHelper.isMainProcess()){
            WebGlSupport.getInstance().prepareHomePage();
        }

    }

    @Override
    public void onHomePageResume(Activity homePageActivity) {
        super.onHomePageResume(homePageActivity);
    }

    @Override
    public void openGame(WebGameConfigBean webGameConfigBean) {
        WebGameManager.openWebGame(webGameConfigBean);

    }

    @Override
    public boolean isSupportWebGl() {
      // Used by callers through IWebGame, while getModuleImpl uses the same check to decide
      // whether this module is exposed at all.
      return   WebGlSupport.getInstance().isSupported();
    }

    @Override
    protected IWebGame getModuleImpl() {
        IWebGame webGame;
        // Returns null when WebGL is unsupported, so on such devices callers asking for the
        // module's implementation get none.
        if (WebGlSupport.getInstance().isSupported()) {
            webGame=this;
        }else{
            webGame=null;
        }
        return webGame;
    }
}
