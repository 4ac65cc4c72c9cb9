package com.ralbetec.android.game.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.game.adapter.account.AccountServiceFactory;
import com.ralbetec.android.game.adapter.account.AccountServiceReceive;
import com.ralbetec.android.game.adapter.account.IAccountServiceSendV2;
import com.ralbetec.android.game.adapter.navigation.INavigationServiceSend;
import com.ralbetec.android.game.adapter.navigation.NavigationService;
import com.ralbetec.android.game.adapter.navigation.NavigationServiceReceive;
import com.ralbetec.android.game.adapter.payment.IPaymentServiceSend;
import com.ralbetec.android.game.adapter.payment.PaymentService;
import com.ralbetec.android.game.adapter.payment.PaymentServiceReceive;
import com.ralbetec.android.game.adapter.voiceevaluation.SpeechEvaluationStandIn;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.adapter.voiceevaluation.VoiceEvaluationService;
import com.ralbetec.jalnoren.jianmu.BridgePage;
import com.ralbetec.jalnoren.jianmu.JianMuRuntime;
import com.ralbetec.jalnoren.jianmu.ServiceChannel;
import com.ralbetec.jalnoren.jianmu.webview.IWebView;
import com.ralbetec.jalnoren.webview.nativewebview.NativeDWebViewFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Services that open host pages or hand work to the host, called as the game page calls them. */
@RunWith(RobolectricTestRunner.class)
public class HostPageServicesTest {
    private Activity activity;
    private ServiceChannel channel;
    private BridgePage page;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BBModuleManager.init(activity);
        IWebView webView = new NativeDWebViewFactory().newInstance(activity);
        channel = new JianMuRuntime(webView, null, null).getChannel();
        page = new BridgePage(webView);
    }

    @Test
    public void accountService() throws Exception {
        // the host's sender reports a logged-out user; the login page is answered on resume
        channel.registerService("AccountService", AccountServiceFactory.newInstance(activity, new IAccountServiceSendV2() {
            @Override
            public void setLoginState(AccountServiceReceive receive) {
                receive.sendResult(false);
            }

            @Override
            public void setLoginPage(String hostActivityName, AccountServiceReceive receive) {
                receive.sendResult(false);
            }
        }));
        assertFalse(new JSONObject(page.host("AccountService", "getLoginState", "{}").getString("result")).getBoolean("alreadyLoggedIn"));
        assertEquals("2", new JSONObject(page.callAsync("getVersionAsync", "{\"service\":\"AccountService\"}")).getString("result"));
        assertTrue(page.host("AccountService", "logout", "{}").getBoolean("notImplemented"));
    }

    @Test
    public void navigationService() throws Exception {
        boolean[] exited = new boolean[1];
        INavigationServiceSend host = new INavigationServiceSend() {
            @Override
            protected void show(String type, boolean needResult, String params, NavigationServiceReceive receiver) {
                receiver.sendResult(type + " " + needResult + " " + params);
            }

            @Override
            protected void showOfReplace(String type, String params) {
            }
        };
        host.setNavOperationListener(() -> exited[0] = true);
        channel.registerService("NavigationService", new NavigationService(host));

        assertEquals("ParentCenter true {\"tab\":1}", new JSONObject(page.host("NavigationService", "show",
                "{\"page\":\"ParentCenter\",\"needResult\":true,\"params\":\"{\\\"tab\\\":1}\"}").getString("result")).getString("result"));
        assertTrue(page.host("NavigationService", "exit", null).getBoolean("success"));
        assertTrue(exited[0]);
        assertTrue(page.host("NavigationService", "back", null).getBoolean("notImplemented"));
    }

    @Test
    public void paymentService() throws Exception {
        // the billing host answers unpaid
        channel.registerService("PaymentService", new PaymentService(activity, new SimpleGameBean("g1", "/game", "1"), new IPaymentServiceSend() {
            @Override
            public void showPurchasePage(String extraParams, String hostActivityName, PaymentServiceReceive receive, SimpleGameBean gameBean) {
                receive.sendResult(false);
            }

            @Override
            public void showHostPurchasePage(String extraParams, String hostActivityName, PaymentServiceReceive receive, SimpleGameBean gameBean) {
                receive.sendResult(false);
            }
        }));
        assertFalse(new JSONObject(page.host("PaymentService", "showPurchasePage", "{\"extraParams\":\"vip\"}")
                .getString("result")).getBoolean("success"));
        assertTrue(page.host("PaymentService", "refund", "{}").getBoolean("notImplemented"));
    }

    @Test
    public void evaluationService() throws Exception {
        SpeechEvaluationStandIn host = new SpeechEvaluationStandIn();
        host.setServiceChannel(channel);
        channel.registerService("EvaluationService", new VoiceEvaluationService(host));

        String requestId = new JSONObject(page.host("EvaluationService", "startWordEval", "{\"text\":\"apple\",\"language\":\"en\"}")
                .getString("result")).getString("requestId");
        assertTrue(page.host("EvaluationService", "stopWordEval", null).getBoolean("success"));
        JSONArray event = new JSONArray(new JSONObject(scriptArgument(page.waitForScript("window._handleMessageFromNative("))).getString("data"));
        assertEquals("EvaluationService.WORD_EVAL_RESULT", event.getString(0));
        assertEquals(requestId, new JSONObject(event.getString(1)).getString("requestId"));
        assertTrue(page.host("EvaluationService", "startSentenceEval", "{}").getBoolean("notImplemented"));
    }

    static String scriptArgument(String script) {
        return script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
    }
}
