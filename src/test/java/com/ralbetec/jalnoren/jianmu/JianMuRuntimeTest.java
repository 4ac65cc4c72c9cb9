/*
 * Drives JianMuRuntime over a native web view, with BridgePage playing the page. It covers loading
 * a package folder as a URL with scene and params, and reading orientation and the remote resource
 * root from index.html. It also covers page calls to host services through the channel, both async
 * and sync, and the error answers bad calls get. Host calls to the page are answered through
 * reply, events are sent to the page, and exceptions are reported, including a dead render
 * process. setUp builds a fresh web view, runtime and page per test with no reporter;
 * exceptionReportService builds its own pair with one.
 */
package com.ralbetec.jalnoren.jianmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.game.adapter.account.AccountServiceFactory;
import com.ralbetec.android.game.adapter.persist.PersistService;
import com.ralbetec.jalnoren.jianmu.webview.IWebView;
import com.ralbetec.jalnoren.webview.nativewebview.NativeDWebViewFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JianMuRuntimeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private IWebView webView;
    private JianMuRuntime runtime;
    private BridgePage page;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BBModuleManager.init(app);
        webView = new NativeDWebViewFactory().newInstance(app);
        // The second and third constructor arguments are null here; exceptionReportService passes
        // a reporter as the third.
        runtime = new JianMuRuntime(webView, null, null);
        page = new BridgePage(webView);
    }

    @Test
    public void loadsPackageDirectory() throws Exception {
        File dir = tmp.newFolder("game");
        Files.write(new File(dir, "index.html").toPath(), ("<meta name=\"screen-orientation\" content=\"landscape\">"
                + "<script>var REMOTE_SERVER_ROOT = \"https://cdn.test/g1\";</script>").getBytes("UTF-8"));

        // load turns the folder into a file URL of its index.html with initScene and the
        // URL-encoded params as the query: {"a":1} becomes %7B%22a%22%3A1%7D.
        runtime.load(dir.getPath(), "s1", "{\"a\":1}");

        assertEquals("file://" + dir.getPath() + "/index.html?initScene=s1&params=%7B%22a%22%3A1%7D",
                shadowOf((WebView) webView).getLastLoadedUrl());
        // Orientation comes from the screen-orientation meta tag. The remote URL is
        // REMOTE_SERVER_ROOT plus /res.zip. Both are read from index.html.
        assertEquals(JianMuHelper.Orientation.Landscape, JianMuHelper.getOrientation(dir.getPath()));
        assertEquals("https://cdn.test/g1/res.zip", JianMuHelper.getRemoteResUrl(dir.getPath()));
        // a folder without index.html
        File empty = tmp.newFolder("empty");
        // Without index.html the helpers answer Unknown and null instead of throwing.
        assertEquals(JianMuHelper.Orientation.Unknown, JianMuHelper.getOrientation(empty.getPath()));
        assertNull(JianMuHelper.getRemoteResUrl(empty.getPath()));
    }

    @Test(expected = IllegalArgumentException.class)
    public void loadWithoutDirectoryFails() {
        // A null folder is rejected with IllegalArgumentException.
        runtime.load(null, "", null);
    }

    @Test
    public void pageCallsHostServices() throws Exception {
        ServiceChannel channel = runtime.getChannel();
        // Services are registered on the runtime's channel under the names the page sends as
        // service.
        channel.registerService("PersistService", new PersistService());
        channel.registerService("AccountService", AccountServiceFactory.newInstance(null, null));

        // host sends params as a JSON string with needResult true. set answers success with no
        // result field; get answers the stored value as a JSON string under result.
        assertEquals("{\"success\":true}", page.host("PersistService", "set", "{\"key\":\"k\",\"value\":\"v\"}").toString());
        assertEquals("{\"value\":\"v\"}", page.host("PersistService", "get", "{\"key\":\"k\"}").getString("result"));
        // The sync path answers through callHostSync in the same shape; here has returns a result
        // string that holds its own JSON.
        assertEquals("{\"success\":true,\"result\":\"{ \\\"has\\\": true }\"}",
                page.callSync("callHostSync", BridgePage.envelope("PersistService", "has", "{\"key\":\"k\"}")));
        // versions: unregistered -1, no ServiceVersionGetter 0, AccountService without a sender 1
        assertEquals("-1", new JSONObject(page.callAsync("getVersionAsync", "{\"service\":\"None\"}")).getString("result"));
        assertEquals("0", new JSONObject(page.callAsync("getVersionAsync", "{\"service\":\"PersistService\"}")).getString("result"));
        assertEquals("1", new JSONObject(page.callAsync("getVersionAsync", "{\"service\":\"AccountService\"}")).getString("result"));
    }

    @Test
    public void badCallsGetChannelErrors() throws Exception {
        runtime.getChannel().registerService("AccountService", AccountServiceFactory.newInstance(null, null));

        // An unregistered service answers notImplemented true instead of an error code.
        assertTrue(page.host("None", "x", null).getBoolean("notImplemented"));
        // Data that is a JSON string rather than an object gets the channel error code.
        assertEquals(ServiceChannel.ERR_CODE_CHANNEL, new JSONObject(page.callAsync("callHostAsync", "\"not json\"")).getString("errCode"));
        // the login page is answered later, so a sync call gets "Callback not invoked"
        JSONObject sync = new JSONObject(page.callSync("callHostSync", BridgePage.envelope("AccountService", "showLoginPage", "{}")));
        // The failure is tagged as a host service error, not a channel error.
        assertEquals(ServiceChannel.ERR_CODE_HOST_SERVICE, sync.getString("errCode"));
        assertEquals("Callback not invoked", sync.getString("errMsg"));
    }

    @Test
    public void hostCallsPageAndSendsEvents() throws Exception {
        AtomicReference<String> answer = new AtomicReference<>();
        // The host asks the page's GameService to pause. The channel evaluates a
        // _handleMessageFromNative script carrying method invokeAsync, the arguments as a JSON
        // array string, and a callbackId.
        runtime.getChannel().invokeService("GameService", "pause", "{}", new InvokeResult("GameService", "pause", "{}") {
            @Override
            public void success(String result) {
                answer.set("ok " + result);
            }

            @Override
            public void error(String errCode, String errMsg, String errDetail) {
                answer.set("error " + errCode);
            }
        });
        JSONObject message = pageMessage(page.waitForScript("window._handleMessageFromNative("));
        assertEquals("invokeAsync", message.getString("method"));
        assertEquals("[\"GameService\",\"pause\",\"{}\"]", message.getString("data"));
        // Answering that callbackId with success and a result hands "paused" to success.
        page.reply(message.getInt("callbackId"), "{\"success\":true,\"result\":\"paused\"}");
        assertEquals("ok paused", answer.get());

        // This result overrides only error. The reply below is not JSON, so error gets the channel
        // error code.
        runtime.getChannel().invokeMethod("resume", null, new InvokeResult("", "resume", null) {
            @Override
            public void error(String errCode, String errMsg, String errDetail) {
                answer.set("error " + errCode);
            }
        });
        page.reply(pageMessage(page.waitForScript("window._handleMessageFromNative(")).getInt("callbackId"), "not json");
        assertEquals("error " + ServiceChannel.ERR_CODE_CHANNEL, answer.get());

        // Events go out as sendEventAsync messages whose data array starts with the event name.
        runtime.getChannel().sendEventAsync("AudioService.STATE_EVENT", "{\"id\":1}");
        message = pageMessage(page.waitForScript("window._handleMessageFromNative("));
        assertEquals("sendEventAsync", message.getString("method"));
        assertEquals("AudioService.STATE_EVENT", new JSONArray(message.getString("data")).getString(0));
    }

    @Test
    public void exceptionReportService() throws Exception {
        List<String> reports = new ArrayList<>();
        IWebView view = new NativeDWebViewFactory().newInstance(RuntimeEnvironment.getApplication());
        // Only the message and render-gone callbacks record; reportException is left empty.
        new JianMuRuntime(view, null, new ExceptionReporter() {
            @Override
            public void reportException(Throwable t) {
            }

            @Override
            public void reportExceptionMessage(String message, String detail, Map<String, String> extraInfo) {
                reports.add(message + "|" + detail + "|" + extraInfo);
            }

            @Override
            public void reportWebviewRenderProcessGone(boolean hasRendererGone) {
                reports.add("render process gone, crashed " + hasRendererGone);
            }
        });
        BridgePage reporterPage = new BridgePage(view);

        // The extraInfo object reaches the reporter as a map, which prints as {scene=s1}.
        assertTrue(reporterPage.host("ExceptionReportService", "reportExceptionMessage",
                "{\"message\":\"boom\",\"detail\":\"at x\",\"extraInfo\":{\"scene\":\"s1\"}}").getBoolean("success"));
        assertEquals("boom|at x|{scene=s1}", reports.get(0));
        // without a message the parse failure itself is reported
        reporterPage.host("ExceptionReportService", "reportExceptionMessage", "{}");
        // The second report starts with the parse-failure message; its detail is not checked.
        assertTrue(reports.get(1).startsWith("H5异常数据解析失败|"));
        // the web view's render process dies
        shadowOf((WebView) view).getWebViewClient().onRenderProcessGone((WebView) view, new RenderProcessGoneDetail() {
            @Override
            public boolean didCrash() {
                return true;
            }

            @Override
            public int rendererPriorityAtExit() {
                return 0;
            }
        });
        // onRenderProcessGone on the view's client passes didCrash true on to the reporter as the
        // third report.
        assertEquals("render process gone, crashed true", reports.get(2));
    }

    /**
     * Takes the text between the first '(' and the last ')' of the evaluated call as the message
     * JSON, so a ')' inside the JSON does not cut it short.
     */
    private static JSONObject pageMessage(String script) throws Exception {
        return new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
    }
}
