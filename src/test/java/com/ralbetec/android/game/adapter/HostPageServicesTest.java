/*
 * Checks that the account, navigation, payment and evaluation services pass a page's calls on to
 * the sender registered on a ServiceCallback and return that sender's answer as JSON. Method names
 * a service has no handler for come back flagged notImplemented. Each test calls register once
 * with a builder holding a single sender, then calls the service by name through the page of the
 * RegisteredGame built there. The evaluation test also waits for the event the service pushes into
 * the page's script. tearDown stops the game after each test.
 */
package com.ralbetec.android.game.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralbetec.android.game.ServiceCallback;
import com.ralbetec.android.game.adapter.account.AccountServiceReceive;
import com.ralbetec.android.game.adapter.account.IAccountServiceSendV2;
import com.ralbetec.android.game.adapter.navigation.INavigationServiceSend;
import com.ralbetec.android.game.adapter.navigation.NavigationServiceReceive;
import com.ralbetec.android.game.adapter.payment.IPaymentServiceSend;
import com.ralbetec.android.game.adapter.payment.PaymentServiceReceive;
import com.ralbetec.android.game.adapter.voiceevaluation.SpeechEvaluationStandIn;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.jalnoren.jianmu.BridgePage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Services that open host pages or hand work to the host, with the host's senders ServiceManager registers them with. */
@RunWith(RobolectricTestRunner.class)
public class HostPageServicesTest {
    /**
     * Holds the game that register creates, so tearDown can stop its services and harness after
     * each test.
     */
    private RegisteredGame game;
    private BridgePage page;

    @After
    public void tearDown() {
        game.stop();
    }

    /**
     * Call this before any page call, since page comes from the game built here, and that game
     * installs the builder as the host callback before it registers the services.
     */
    private void register(ServiceCallback.Builder callback) throws Exception {
        game = new RegisteredGame(callback);
        page = game.page;
    }

    @Test
    public void accountService() throws Exception {
        // the host's sender reports a logged-out user; the login page is answered on resume
        register(new ServiceCallback.Builder().create().registIAccountServiceSend(new IAccountServiceSendV2() {
            @Override
            public void setLoginState(AccountServiceReceive receive) {
                // The login-state answer the page sees: the false sent here is read back at the
                // first assertion as alreadyLoggedIn false.
                receive.sendResult(false);
            }

            @Override
            public void setLoginPage(String hostActivityName, AccountServiceReceive receive) {
                receive.sendResult(false);
            }
        }));
        // The service's reply has a "result" field holding a JSON string, so it is parsed a second
        // time to reach alreadyLoggedIn.
        assertFalse(new JSONObject(page.host("AccountService", "getLoginState", "{}").getString("result")).getBoolean("alreadyLoggedIn"));
        // The sender registered here implements IAccountServiceSendV2, and the version the account
        // service reports is "2".
        assertEquals("2", new JSONObject(page.callAsync("getVersionAsync", "{\"service\":\"AccountService\"}")).getString("result"));
        // A method with no handler is answered with notImplemented true instead of failing the
        // call.
        assertTrue(page.host("AccountService", "logout", "{}").getBoolean("notImplemented"));
    }

    @Test
    public void navigationService() throws Exception {
        // Echoes type, needResult and params joined by spaces, so the assertion shows how the
        // service unpacked the page's request.
        INavigationServiceSend host = new INavigationServiceSend() {
            @Override
            protected void show(String type, boolean needResult, String params, NavigationServiceReceive receiver) {
                receiver.sendResult(type + " " + needResult + " " + params);
            }

            @Override
            protected void showOfReplace(String type, String params) {
            }
        };
        register(new ServiceCallback.Builder().create().registINavigationServiceSend(host));

        // Worked case: page "ParentCenter", needResult true and the params string {"tab":1} come
        // back as "ParentCenter true {"tab":1}". So the page field arrives as type and params is
        // passed on as the same string.
        assertEquals("ParentCenter true {\"tab\":1}", new JSONObject(page.host("NavigationService", "show",
                "{\"page\":\"ParentCenter\",\"needResult\":true,\"params\":\"{\\\"tab\\\":1}\"}").getString("result")).getString("result"));
        // exit with null arguments succeeds and runs the exit callback RegisteredGame passes to
        // registService, which sets exited.
        assertTrue(page.host("NavigationService", "exit", null).getBoolean("success"));
        assertTrue(game.exited);
        assertTrue(page.host("NavigationService", "back", null).getBoolean("notImplemented"));
    }

    @Test
    public void paymentService() throws Exception {
        // the billing host answers unpaid
        register(new ServiceCallback.Builder().create().registIPaymentServiceSend(new IPaymentServiceSend() {
            @Override
            public void showPurchasePage(String extraParams, String hostActivityName, PaymentServiceReceive receive, SimpleGameBean gameBean) {
                receive.sendResult(false);
            }

            @Override
            public void showHostPurchasePage(String extraParams, String hostActivityName, PaymentServiceReceive receive, SimpleGameBean gameBean) {
                receive.sendResult(false);
            }
        }));
        // extraParams "vip" goes to showPurchasePage, and the sender's false answer reaches the
        // page as success false.
        assertFalse(new JSONObject(page.host("PaymentService", "showPurchasePage", "{\"extraParams\":\"vip\"}")
                .getString("result")).getBoolean("success"));
        assertTrue(page.host("PaymentService", "refund", "{}").getBoolean("notImplemented"));
    }

    @Test
    public void evaluationService() throws Exception {
        register(new ServiceCallback.Builder().create().registVoiceEvaluation(new SpeechEvaluationStandIn()));

        // startWordEval answers with a requestId that the service also hands to the registered
        // evaluator.
        String requestId = new JSONObject(page.host("EvaluationService", "startWordEval", "{\"text\":\"apple\",\"language\":\"en\"}")
                .getString("result")).getString("requestId");
        // Stopping makes the evaluator send WORD_EVAL_RESULT on the channel; the event reaches the
        // page asynchronously.
        assertTrue(page.host("EvaluationService", "stopWordEval", null).getBoolean("success"));
        // waitForScript returns the script the bridge runs in the web view. Its argument is a JSON
        // object whose "data" is a JSON array string of event name then payload.
        JSONArray event = new JSONArray(new JSONObject(scriptArgument(page.waitForScript("window._handleMessageFromNative("))).getString("data"));
        assertEquals("EvaluationService.WORD_EVAL_RESULT", event.getString(0));
        // The payload's requestId equals the one start returned, which ties the result to that
        // evaluation.
        assertEquals(requestId, new JSONObject(event.getString(1)).getString("requestId"));
        assertTrue(page.host("EvaluationService", "startSentenceEval", "{}").getBoolean("notImplemented"));
    }

    /**
     * Takes the text between the first '(' and the last ')'. For example,
     * window._handleMessageFromNative({...}) gives {...}, and parentheses inside the argument are
     * kept.
     */
    static String scriptArgument(String script) {
        return script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
    }
}
