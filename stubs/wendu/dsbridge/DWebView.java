// Stand-in for the DSBridge JS-bridge library (not served by any registry): a WebView whose page
// (through the library's dsbridge.js) calls the methods of named native objects, and which calls
// the page's registered handlers. Written from what its callers use.
//
// Page -> native: dsbridge.js calls window._dsbridge.call("namespace.method", '{"data":args,
// "_dscbstub":"cbName"}'). A method taking (Object) answers at once with {"code":0,"data":value};
// a method taking (Object, handler) answers later through window[cbName]({"code":0,"data":value}).
// Native -> page: window._handleMessageFromNative({"method","callbackId","data"}); the page answers
// with _dsbridge.call("_dsb.returnValue", '{"data":{"id","data","complete"}}').
package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DWebView extends WebView {

    private static final String BRIDGE = "_dsbridge";
    private static final String INNER_NAMESPACE = "_dsb";

    private final Map<String, Object> javascriptObjects = new HashMap<>();
    private final Map<Integer, OnReturnValue<?>> returnHandlers = new HashMap<>();
    private final AtomicInteger callId = new AtomicInteger();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean dialogBlockDisabled;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public DWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        super.addJavascriptInterface(new Bridge(), BRIDGE);
        addJavascriptObject(new InnerApi(), INNER_NAMESPACE);
        super.setWebChromeClient(new DialogClient());
    }

    /** Makes the public methods of object marked @JavascriptInterface callable as namespace.method. */
    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            synchronized (javascriptObjects) {
                javascriptObjects.put(namespace == null ? "" : namespace, object);
            }
        }
    }

    public void removeJavascriptObject(String namespace) {
        synchronized (javascriptObjects) {
            javascriptObjects.remove(namespace == null ? "" : namespace);
        }
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        int id = callId.incrementAndGet();
        if (handler != null) {
            synchronized (returnHandlers) {
                returnHandlers.put(id, handler);
            }
        }
        JSONObject message = new JSONObject();
        try {
            message.put("method", method);
            message.put("callbackId", id);
            message.put("data", new JSONArray(args == null ? new Object[0] : args).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        evaluateJavascript("window._handleMessageFromNative(" + message + ")");
    }

    /** Queues a script on the main thread, from any thread: scripts run one a turn, in the order given. */
    public void evaluateJavascript(String script) {
        mainHandler.post(() -> super.evaluateJavascript(script, null));
    }

    /** true: alert, confirm and prompt answer at once (confirmed, empty text) instead of blocking the page. */
    public void disableJavascriptDialogBlock(boolean disable) {
        dialogBlockDisabled = disable;
    }

    private String call(String methodName, String argStr) throws Exception {
        int dot = methodName.lastIndexOf('.');
        String namespace = dot < 0 ? "" : methodName.substring(0, dot);
        String name = methodName.substring(dot + 1);
        Object target;
        synchronized (javascriptObjects) {
            target = javascriptObjects.get(namespace);
        }
        JSONObject ret = new JSONObject().put("code", -1);
        if (target == null) {
            return ret.put("data", "Native object not found: " + namespace).toString();
        }
        JSONObject args = new JSONObject(argStr == null || argStr.isEmpty() ? "{}" : argStr);
        Object data = args.opt("data");
        String callback = args.optString("_dscbstub", null);
        Method method = findMethod(target, name, callback != null);
        if (method == null) {
            return ret.put("data", "Native method not found: " + methodName).toString();
        }
        method.setAccessible(true);
        if (method.getParameterTypes().length == 1) {
            Object value = method.invoke(target, data);
            return ret.put("code", 0).put("data", value == null ? JSONObject.NULL : value).toString();
        }
        PageCallback handler = new PageCallback(callback);
        Class<?> handlerType = method.getParameterTypes()[1];
        Object handlerArg = Proxy.newProxyInstance(handlerType.getClassLoader(), new Class<?>[]{handlerType},
                (proxy, m, a) -> {
                    switch (m.getName()) {
                        case "complete":
                            handler.send(a == null || a.length == 0 ? null : a[0], true);
                            return null;
                        case "setProgressData":
                            handler.send(a[0], false);
                            return null;
                        default:
                            return m.invoke(handler, a);
                    }
                });
        method.invoke(target, data, handlerArg);
        return ret.put("code", 0).toString();
    }

    /** An async call (with a page callback) prefers the (Object, handler) form, a sync one the (Object) form. */
    private static Method findMethod(Object target, String name, boolean async) {
        Method other = null;
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(name) || m.getAnnotation(JavascriptInterface.class) == null) {
                continue;
            }
            int count = m.getParameterTypes().length;
            if (count == (async ? 2 : 1)) {
                return m;
            }
            if (count == 1 || count == 2) {
                other = m;
            }
        }
        return other;
    }

    /** Answers the page's callback: with complete, once; with setProgressData, in steps. */
    private class PageCallback {
        private final String name;

        PageCallback(String name) {
            this.name = name;
        }

        void send(Object value, boolean complete) {
            if (name == null) {
                return;
            }
            String json;
            try {
                json = new JSONObject().put("code", 0).put("data", value == null ? JSONObject.NULL : value).toString();
            } catch (JSONException e) {
                return;
            }
            String script = name + "(" + json + ".data);";
            if (complete) {
                script += "delete window." + name + ";";
            }
            evaluateJavascript(script);
        }
    }

    private class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            try {
                return DWebView.this.call(methodName, argStr);
            } catch (Exception e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                try {
                    return new JSONObject().put("code", -1).put("data", String.valueOf(cause)).toString();
                } catch (JSONException ignored) {
                    return "{\"code\":-1}";
                }
            }
        }
    }

    /** The library's own methods, which dsbridge.js calls. */
    private class InnerApi {
        @JavascriptInterface
        @SuppressWarnings({"unchecked", "rawtypes"})
        public Object returnValue(Object args) throws JSONException {
            JSONObject info = (JSONObject) args;
            int id = info.getInt("id");
            boolean complete = info.optBoolean("complete", true);
            OnReturnValue handler;
            synchronized (returnHandlers) {
                handler = complete ? returnHandlers.remove(id) : returnHandlers.get(id);
            }
            if (handler != null) {
                Object value = info.opt("data");
                handler.onValue(value == JSONObject.NULL ? null : value);
            }
            return null;
        }
    }

    private class DialogClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (!dialogBlockDisabled) {
                return false;
            }
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            if (!dialogBlockDisabled) {
                return false;
            }
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            if (!dialogBlockDisabled) {
                return false;
            }
            result.confirm("");
            return true;
        }
    }
}
