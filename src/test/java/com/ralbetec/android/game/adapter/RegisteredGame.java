package com.ralbetec.android.game.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.GameHarness;
import com.ralbetec.android.game.ServiceCallback;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.manager.ServiceManager;
import com.ralbetec.jalnoren.jianmu.BridgePage;
import com.ralbetec.jalnoren.jianmu.JianMuRuntime;
import com.ralbetec.jalnoren.jianmu.webview.IWebView;

import java.io.File;

import org.robolectric.Robolectric;

/**
 * Game 123 in a game process with its services registered as BaseGameActivity.loadGame registers
 * them (ServiceManager.registService on the runtime's channel, over the web view in its
 * container, in the game's folder), and the page that calls them through BabyNative.
 */
final class RegisteredGame {
    final GameHarness harness;
    final Activity activity;
    final File dir;
    final SimpleGameBean bean;
    final ServiceManager services = new ServiceManager();
    BridgePage page;
    JianMuRuntime runtime;
    boolean exited;

    /** The game module in a game process that the app has started, as Android starts it. */
    RegisteredGame() throws Exception {
        harness = new GameHarness(":game0");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dir = new File(BBGame.getInstance().getGamePath("123"));
        dir.mkdirs();
        bean = new SimpleGameBean("123", dir.getPath(), "1.0.3");
        bean.setName("Puzzle");
    }

    RegisteredGame(ServiceCallback.Builder callback) throws Exception {
        this();
        register(callback);
    }

    /** The host's senders (null: those the host has set), then the game's services on a new runtime. */
    RegisteredGame register(ServiceCallback.Builder callback) throws Exception {
        if (callback != null) {
            BBGame.getInstance().setServiceCallbackListener(callback.build());
        }
        IWebView webView = BBGame.getInstance().getWebViewFactory().newInstance(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView((View) webView);
        activity.setContentView(root);
        runtime = new JianMuRuntime(webView, null, null);
        services.registService(activity, runtime.getChannel(), root, (View) webView, dir.getPath(), bean, () -> exited = true);
        page = new BridgePage(webView);
        return this;
    }

    void stop() {
        services.destroy();
        harness.stop();
    }
}
