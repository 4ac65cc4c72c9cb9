/*
 * Connects JavaScript running in a WebView with native service handlers, in both directions. The
 * constructor exposes the inner JsApi object to the page under BRIDGE_NAME. Page calls arrive as
 * JSON carrying service, method and params, and each is routed to the MethodCallHandler registered
 * under that service name. Every outcome, including parse failures and missing services, is
 * encoded with ChannelResult and handed back as a return value or through a CompletionHandler. The
 * other direction, sendEventAsync and invokeService, goes through webView.callHandler. destroy()
 * detaches the bridge, shuts down the worker pool, notifies every handler and nulls the shared
 * fields; the methods that run later check those fields for null.
 */
package com.ralbetec.jalnoren.jianmu;

import android.webkit.JavascriptInterface;

import com.ralbetec.jalnoren.jianmu.webview.CompletionHandler;
import com.ralbetec.jalnoren.jianmu.webview.IWebView;
import com.ralbetec.jalnoren.jianmu.webview.OnReturnValue;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

// 服务通道
public final class ServiceChannel {

  /**
   * Error code used when the bridge cannot parse a request or a JavaScript reply, as opposed to a
   * failure inside a service.
   */
  public static final String ERR_CODE_CHANNEL = "-139189";
  /**
   * Error code for a host service that threw from onMethodCall, or that never answered a
   * synchronous call.
   */
  public static final String ERR_CODE_HOST_SERVICE = "-4678";
  public static final String ERR_CODE_NO_REPORT = "NO_REPORT"; //存在时不上报
  public static final String ERR_CODE_REPORT_ALLOWED = "allowed_true"; //errCode为NO_REPORT时，errDetail为此值仍上报
  
  private static final String TAG = "JianMu";
  private static final String BRIDGE_NAME = "BabyNative";
  
  private static final String MSG_H5_SERVICE_NOT_IMPLEMENTED = "H5服务未实现";
  private static final String MSG_H5_SERVICE_INVOKE_FAILED = "H5服务调用失败";
  private static final String MSG_HOST_NOT_IMPLEMENTED = "宿主服务未实现";
  private static final String MSG_HOST_INVOKE_FAILED = "宿主服务调用失败";
  private static final String MSG_HOST_NO_CALLBACK = "宿主服务同步调用未回调";
  
  /**
   * Set to null by destroy(). sendEventAsync, invokeService and the missing-service branch of
   * callHostAsync check it, so after teardown they do nothing.
   */
  private IWebView webView;
  private Logger logger;
  private ExceptionReporter exceptionReporter;
  /**
   * Written by registerService and read from worker-pool threads and the bridge's calling thread.
   * A concurrent map lets lookups and registration overlap without extra locking.
   */
  private final Map<String,MethodCallHandler> serviceMap = new ConcurrentHashMap<>();
  private final JsApi jsApi = new JsApi();
  private class JsApi {
    //线程池，最大线程数为3
    private final ExecutorService workerThread = Executors.newFixedThreadPool(3);

    /**
     * Both asynchronous entry points queue their work here. Once destroy() has shut the pool down,
     * the executor rejects new tasks with RejectedExecutionException.
     */
    private void runOnWorkerThread(Runnable runnable) {
      workerThread.execute(runnable);
    }

    /**
     * The request is a JSON object such as
     * {"service":"user","method":"get","params":"{}","needResult":true}. With needResult true, the
     * callback completes only when the handler answers through the InvokeResult. With needResult
     * false, it completes with an empty success as soon as onMethodCall returns.
     */
    @JavascriptInterface
    public void callHostAsync(Object args, final CompletionHandler<String> callback) {
      runOnWorkerThread(new Runnable() {
        @Override
        public void run() {
          //参数解析
          final String serviceName;
          final String methodName;
          final String params;
          final boolean needResult;
          try {
            String sParams = args.toString();
            JSONObject joParams = new JSONObject(sParams);
            serviceName = joParams.optString("service");
            methodName = joParams.optString("method");
            // A missing "params" key gives null, not an empty string. A missing "service" or
            // "method" gives "" from optString, and a missing needResult gives false.
            params = joParams.has("params") ? joParams.getString("params") : null;
            needResult = joParams.optBoolean("needResult");
          } catch (JSONException e) {
            if (logger != null)
              logger.e(TAG, "宿主服务调用参数解析失败", e);
            if (exceptionReporter != null)
              exceptionReporter.reportException(e);
            // A malformed request still completes the callback, so the page is not left waiting:
            // for example, args "abc" gives an ERR_CODE_CHANNEL error carrying the parser's
            // message.
            callback.complete(ChannelResult.error(ERR_CODE_CHANNEL, e.getMessage(), null).encodeCallResult());
            return;
          }
          if (logger != null)
            logger.d(TAG, "H5调用宿主，service = " + serviceName + "，method = " + methodName + "，params = " + params);

          MethodCallHandler handler = serviceMap.get(serviceName);
          if (handler != null) {
            //服务调用
            try {
              if (needResult) {
                // Each override acts only when checkDuplicateInvoke() returns true. It completes
                // the JavaScript callback and then logs or reports according to which of the three
                // outcomes the handler chose.
                handler.onMethodCall(methodName, params, new InvokeResult(serviceName, methodName, params, exceptionReporter) {
                  @Override
                  public void success(String result) {
                    if (checkDuplicateInvoke())
                      callback.complete(ChannelResult.success(result).encodeCallResult());
                  }

                  @Override
                  public void error(String errCode, String errMsg, String errDetail) {
                    if (checkDuplicateInvoke()) {
                      String result = ChannelResult.error(errCode, errMsg, errDetail).encodeCallResult();
                      callback.complete(result);
                      logAndReportInvokeError(errCode, errMsg, errDetail, result, serviceName, methodName, params);
                    }
                  }

                  @Override
                  public void notImplemented() {
                    if (checkDuplicateInvoke()) {
                      callback.complete(ChannelResult.notImplemented().encodeCallResult());
                      if(logger != null)
                        logger.w(TAG, "宿主服务调用失败，service = " + serviceName + "，method = " + methodName + "，方法未实现");
                      reportSomethingWrong(MSG_HOST_NOT_IMPLEMENTED, serviceName, methodName, params);
                    }
                  }
                });
              } else {
                // This InvokeResult is built without the exception reporter. The success reply on
                // the next line does not depend on anything the handler does with this object.
                handler.onMethodCall(methodName, params, new InvokeResult(serviceName, methodName, params));
                //无返回值服务调用成功
                callback.complete(ChannelResult.success(null).encodeCallResult());
              }
            } catch (Exception e) {
              //服务调用失败
              if (logger != null)
                logger.e(TAG, "宿主服务调用失败，service = " + serviceName + "，method = " + methodName, e);
              if (exceptionReporter != null)
                exceptionReporter.reportException(e);
              // Covers exceptions thrown synchronously by onMethodCall in either branch. They are
              // reported and turned into an ERR_CODE_HOST_SERVICE error carrying the exception
              // message.
              callback.complete(ChannelResult.error(ERR_CODE_HOST_SERVICE, e.getMessage(), null).encodeCallResult());
            }
          } else {
            //服务未实现
            if (webView != null) {
              // This branch runs only while the channel is alive. After destroy() has nulled
              // webView, a task already queued for an unknown service neither logs nor completes
              // its callback.
              if (logger != null)
                logger.w(TAG, "宿主服务未注入，service = " + serviceName);
              reportSomethingWrong(MSG_HOST_NOT_IMPLEMENTED, serviceName, methodName, params);
              callback.complete(ChannelResult.notImplemented().encodeCallResult());
            }
          }
        }
      });
    }

    /**
     * Runs on the bridge's calling thread and returns the encoded result directly. It ignores
     * needResult and always expects an answer, so the handler must call success, error or
     * notImplemented before onMethodCall returns. An answer given later only fills a holder that
     * nobody reads any more.
     */
    @JavascriptInterface
    public String callHostSync(Object args) {
      //参数解析
      final String serviceName;
      final String methodName;
      final String params;
      try {
        String sParams = args.toString();
        JSONObject joParams = new JSONObject(sParams);
        serviceName = joParams.optString("service");
        methodName = joParams.optString("method");
        params = joParams.has("params") ? joParams.getString("params") : null;
      } catch (JSONException e) {
        if (logger != null)
          logger.e(TAG, "宿主服务调用参数解析失败", e);
        if (exceptionReporter != null)
          exceptionReporter.reportException(e);
        return ChannelResult.error(ERR_CODE_CHANNEL, e.getMessage(), null).encodeCallResult();
      }
      if (logger != null)
        logger.d(TAG, "H5调用宿主，service = " + serviceName + "，method = " + methodName + "，params = " + params);

      MethodCallHandler handler = serviceMap.get(serviceName);
      if (handler != null) {
        try {
          //服务调用
          final String[] resultHolder = new String[1];
          // The one-element array gives the anonymous class a slot it can write to, because a
          // captured local variable must be effectively final.
          handler.onMethodCall(methodName, params, new InvokeResult(serviceName, methodName, params, exceptionReporter) {
            @Override
            public void success(String result) {
              if (checkDuplicateInvoke())
                resultHolder[0] = ChannelResult.success(result).encodeCallResult();
            }

            @Override
            public void error(String errCode, String errMsg, String errDetail) {
              if (checkDuplicateInvoke()) {
                String result = ChannelResult.error(errCode, errMsg, errDetail).encodeCallResult();
                resultHolder[0] = result;
                logAndReportInvokeError(errCode, errMsg, errDetail, result, serviceName, methodName, params);
              }
            }

              @Override
              public void notImplemented() {
                if (checkDuplicateInvoke()) {
                  resultHolder[0] = ChannelResult.notImplemented().encodeCallResult();
                  if(logger != null)
                    logger.w(TAG, "宿主服务调用失败，service = " + serviceName + "，method = " + methodName + "，方法未实现");
                  reportSomethingWrong(MSG_HOST_NOT_IMPLEMENTED, serviceName, methodName, params);
              }}
          });
          // A null holder means the handler returned without answering. That case is logged,
          // reported as MSG_HOST_NO_CALLBACK and returned as an ERR_CODE_HOST_SERVICE error.
          if (resultHolder[0] != null)
            return resultHolder[0]; //正常返回
          if (logger != null)
            logger.w(TAG, MSG_HOST_NO_CALLBACK + "，service = " + serviceName + "，method = " + methodName);
          reportSomethingWrong(MSG_HOST_NO_CALLBACK, serviceName, methodName, params);
          return ChannelResult.error(ERR_CODE_HOST_SERVICE, "Callback not invoked", null).encodeCallResult();
        } catch (Exception e) {
          //服务调用失败
          if (logger != null)
            logger.e(TAG, "宿主服务调用失败，service = " + serviceName + "，method = " + methodName, e);
          if (exceptionReporter != null)
            exceptionReporter.reportException(e);
          return ChannelResult.error(ERR_CODE_HOST_SERVICE, e.getMessage(), null).encodeCallResult();
        }
      } else {
        //服务未实现
        if (logger != null)
          logger.w(TAG, "宿主服务未注入，service = " + serviceName);
        // Unlike the async path, this branch does not check webView, so it still reports and
        // returns notImplemented after destroy().
        reportSomethingWrong(MSG_HOST_NOT_IMPLEMENTED, serviceName, methodName, params);
        return ChannelResult.notImplemented().encodeCallResult();
      }
    }

      /**
       * Answers with the service's version as a decimal string inside a success result. An
       * unregistered name gives "-1", a registered handler without ServiceVersionGetter gives "0",
       * and a getter returning 3 gives "3". Only a malformed request produces an error result.
       */
      @JavascriptInterface
      public void getVersionAsync(Object args, final CompletionHandler<String> callback) {
          runOnWorkerThread(new Runnable() {
              @Override
              public void run() {
                  //参数解析
                  final String serviceName;
                  try {
                      serviceName = new JSONObject(args.toString()).optString("service");
                  } catch (JSONException e) {
                      if (logger != null)
                          logger.e(TAG, "获取宿主服务版本参数解析失败", e);
                      if (exceptionReporter != null)
                          exceptionReporter.reportException(e);
                      callback.complete(ChannelResult.error(ERR_CODE_CHANNEL, e.getMessage(), null).encodeCallResult());
                      return;
                  }
                  //获取版本：未注册为-1，未实现ServiceVersionGetter为0
                  int version = -1;
                  MethodCallHandler handler = serviceMap.get(serviceName);
                  if (handler != null)
                      version = handler instanceof ServiceVersionGetter ? ((ServiceVersionGetter) handler).getVersion() : 0;
                  if (logger != null)
                      logger.d(TAG, "H5获取宿主服务版本，service = " + serviceName + "，version = " + version);
                  callback.complete(ChannelResult.success(Integer.toString(version)).encodeCallResult());
              }
          });
      }

      private void logAndReportInvokeError(String errCode, String errMsg, String errDetail, String result, String serviceName, String methodName, String params) {
      if (logger != null)
        logger.e(TAG, "宿主服务调用失败，service = " + serviceName + "，method = " + methodName + "，result = " + result);
      // The error is always logged first. Reporting is then skipped when errCode is NO_REPORT,
      // unless errDetail is exactly "allowed_true". In that case the report goes out with errCode
      // replaced by "download_net_weak".
      if (ERR_CODE_NO_REPORT.equals(errCode)) {
        if (!ERR_CODE_REPORT_ALLOWED.equals(errDetail))
          return;
        errCode = "download_net_weak";
      }
      reportSomethingWrong(MSG_HOST_INVOKE_FAILED, serviceName, methodName, params, errCode, errMsg, errDetail);
    }
  }

  ServiceChannel(IWebView webView, Logger logger, ExceptionReporter exceptionReporter) {
    this.webView = webView;
    this.logger = logger;
    this.exceptionReporter = exceptionReporter;
    //添加消息通道接口
    webView.addJavascriptObject(jsApi, BRIDGE_NAME);
  }

  /**
   * A second registration under the same name replaces the earlier handler for all later calls.
   * Being a ConcurrentHashMap, the map rejects a null name or handler with NullPointerException.
   */
  public void registerService(String serviceName, MethodCallHandler handler) {
    serviceMap.put(serviceName, handler);
    if (logger != null)
      logger.d(TAG, "宿主注册服务，serviceName = " + serviceName);
  }

  /**
   * Fire-and-forget: it passes the event name and data to the page's "sendEventAsync" handler and
   * expects no reply.
   */
  public void sendEventAsync(String eventName, String eventData) {
    if (logger != null)
      logger.d(TAG, "宿主发送事件，eventName = " + eventName + "，params = " + eventData);
    if (null != this.webView)
      //通知JS侧
      this.webView.callHandler("sendEventAsync", new Object[] {eventName, eventData});
  }


  /**
   * Calls the page's "invokeAsync" handler with service, method and params, then decodes the
   * reply. Exactly one of success, notImplemented or error is called on result for each reply. If
   * webView is null, nothing is sent and result is never called.
   */
  public void invokeService(final String serviceName, final String methodName, String params, final InvokeResult result) {

    if (logger != null)
      logger.d(TAG, "宿主调用H5，serviceName = " + serviceName + "，methodName = " + methodName + "，params = " + params);

    if (null != this.webView)

      //调用JS侧服务
      this.webView.callHandler("invokeAsync", new Object[] {serviceName, methodName, params},
          new OnReturnValue<String>() {
            @Override
            public void onValue(String retValue) {
              ChannelResult channelResult;
              try {
                channelResult = ChannelResult.decodeInvokeResult(retValue);
              } catch (JSONException e) {
                if (logger != null)
                  logger.e(TAG, "H5调用结果解析失败，serviceName = " + serviceName + "，methodName = " + methodName + "，retValue = " + retValue, e);
                if (exceptionReporter != null)
                  exceptionReporter.reportException(e);
                // A reply that cannot be decoded is turned into an ERR_CODE_CHANNEL error, so the
                // caller still gets an answer through result.error below.
                channelResult = ChannelResult.error(ERR_CODE_CHANNEL, e.getMessage(), null);
              }
              // The caller's result method runs before logging and reporting. Any exception it
              // throws is caught here, so it does not escape into the WebView's reply callback.
              try {
                if (channelResult.isSuccess())
                  result.success(channelResult.getResult());
                else if (channelResult.isNotImplemented()) {
                  result.notImplemented();
                  if (logger != null)
                    logger.e(TAG, "H5调用失败，serviceName = " + serviceName + "，methodName = " + methodName + "，服务未实现");
                  reportSomethingWrong(MSG_H5_SERVICE_NOT_IMPLEMENTED, serviceName, methodName, params);
                } else {
                  result.error(channelResult.getErrCode(), channelResult.getErrMsg(), channelResult.getErrDetail());
                  if (logger != null)
                    logger.e(TAG, "H5调用失败，serviceName = " + serviceName + "，methodName = " + methodName + "，errCode = " + channelResult.getErrCode() + "，errMsg = " + channelResult.getErrMsg() + "，errDetail = " + channelResult.getErrDetail());
                  reportSomethingWrong(MSG_H5_SERVICE_INVOKE_FAILED, serviceName, methodName, params, channelResult.getErrCode(),
                      channelResult.getErrMsg(), channelResult.getErrDetail());
  
                }
              } catch (Exception e) {
                if (logger != null)
                  logger.e(TAG, "H5调用回调执行失败，serviceName = " + serviceName + "，methodName = " + methodName, e);
                if (exceptionReporter != null)
                  exceptionReporter.reportException(e);
              }
            }
        });
  }

  /**
   * Targets the page's handler with an empty service name, leaving the method name alone to select
   * what runs.
   */
  public void invokeMethod(String methodName, String params, final InvokeResult result) {
    invokeService("", methodName, params, result);
  }

  /**
   * Package-private teardown, and the order matters. The bridge is removed first so the page can
   * make no new calls. shutdown() lets already-queued tasks finish but refuses new ones. Each
   * handler's onDestroy failure is caught, so every handler still gets its call. The logger and
   * reporter are nulled last, so failures during onDestroy can still be logged and reported.
   */
  void destroy() {
    if (logger != null)
      logger.d(TAG, "宿主销毁服务通道");
    webView.removeJavascriptObject(BRIDGE_NAME);
    jsApi.workerThread.shutdown();
    webView = null;
    for (Map.Entry<String,MethodCallHandler> entry : serviceMap.entrySet()) {
      try {
        entry.getValue().onDestroy();
      } catch (Exception e) {
        if (logger != null)
          logger.e(TAG, entry.getKey() + " 服务销毁失败", e);
        if (exceptionReporter != null)
          exceptionReporter.reportException(e);
      }
    }
    serviceMap.clear();
    exceptionReporter = null;
    logger = null;
  }

  private void reportSomethingWrong(String exceptionName, String serviceName, String methodName, String params) {
    if (exceptionReporter == null)
      return;
    // HashMap accepts null values, so a request without params is still reported. The detail text
    // itself comes from JianMuHelper.generateExceptionDetail.
    Map<String,String> map = new HashMap<>();
    map.put("service", serviceName);
    map.put("method", methodName);
    map.put("params", params);
    exceptionReporter.reportExceptionMessage(exceptionName, JianMuHelper.generateExceptionDetail(map),null);
  }

  private void reportSomethingWrong(String exceptionName, String serviceName, String methodName, String params, String errCode, String errMsg, String errDetail) {
    if (exceptionReporter == null)
      return;
    // Same as the four-argument overload, plus the error triple that the handler or the page
    // returned, so reports can be grouped by errCode.
    Map<String,String> map = new HashMap<>();
    map.put("service", serviceName);
    map.put("method", methodName);
    map.put("params", params);
    map.put("errCode", errCode);
    map.put("errMsg", errMsg);
    map.put("errDetail", errDetail);
    exceptionReporter.reportExceptionMessage(exceptionName, JianMuHelper.generateExceptionDetail(map), null);
  }
}
