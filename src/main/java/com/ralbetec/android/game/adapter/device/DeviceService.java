/*
 * Serves bridge method calls by name. onMethodCall turns each supported name into a message code
 * and posts it, with the JSON params and the InvokeResult, to DeviceHandle. DeviceHandle runs the
 * work on the thread whose Looper the service was built on and answers through the InvokeResult.
 * Its work covers parsing params with Gson, showing toasts, toggling the keep-screen-on window
 * flag, setting the background of the content view's first child, and returning container, host or
 * cloud info. Background images are downloaded on a separate thread and posted back as SET_IMAGE.
 * The Activity is held weakly, and onDestroy drops queued messages and the sender.
 */
package com.ralbetec.android.game.adapter.device;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.LanguageUtil;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.adapter.MethodObject;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.ToastUtil;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.jianmu.ServiceVersionGetter;
import com.ralbetec.jalnoren.jianmu.load.CloudsInfoLoader;
import com.ralbetec.jalnoren.network.util.DeviceHelper;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Map;

/**
 * 支持的APIs：
 *      同步：无
 *      异步：
 *          getContainerInfo (容器的基础信息)
 *          showToast            (Toast提示信息显示)
 *          setKeepScreenOn      (设置屏幕为保持唤醒模式)
 *          setBackgroundImage   (设置页面背景图)
 *          getHostInfo          (获取主包信息)
 */
public class DeviceService implements MethodCallHandler, ServiceVersionGetter {
    /**
     * Values of the toast "duration" field; showToast and convertToastBean match on them.
     */
    private static final String LONG = "long";
    private static final String SHORT = "short";
    private static final String CUSTOM = "custom";
    /**
     * Lengths handed to ToastUtil.showToast for "long" and "short". They are also the two
     * reference points a custom duration is compared against.
     */
    private static final int Long_TIME = 3500;
    private static final int SHOW_TIME = 2000;
    /**
     * Parses showToast params into ToastBean; HTML escaping is disabled.
     */
    private Gson mGson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Created in the constructor and never reassigned, so the null checks on it always pass.
     */
    private DeviceHandle mHandle;
    /**
     * Protected so DeviceServiceV5 can post it; DeviceHandle answers it with
     * CloudsInfoLoader.load().
     */
    protected static final int GET_CLOUDINFO_INFO = 507;
    private static final int GET_HOST_INFO = 506;
    /**
     * Internal code posted by the download thread; its obj is a Drawable, not a MethodObject.
     */
    private static final int SET_IMAGE = 505;
    private static final int SET_KEEP_SCREEN_ON = 504;
    private static final int SET_BACKGROUND_IMAGE = 503;
    private static final int SHOW_TOAST = 502;
    private static final int GET_CONTAINER_INFO = 501;
    /**
     * Held weakly; setBackgroundImage, setKeepScreenOn and the SET_IMAGE branch return early once
     * it is cleared.
     */
    private WeakReference<Activity> mActivity;
    /**
     * webWidth and webHeight are only passed through to DeviceInfoUtil for getContainerInfo.
     */
    private int webWidth;
    private int webHeight;
    /**
     * Protected so DeviceServiceV3 can test for IDeviceServiceSendV3. It is nulled by onDestroy,
     * after which getVersion returns 1.
     */
    protected IDeviceServiceSend send;

    public DeviceService(Activity activity, IDeviceServiceSend iDeviceServiceSend, int webWidth, int webHeight) {
        // Handler's no-argument constructor binds to the calling thread's Looper, so the service
        // must be built on a thread that has one, or construction throws.
        mHandle = new DeviceHandle(this);
        this.mActivity = new WeakReference(activity);
        this.send = iDeviceServiceSend;
        this.webWidth = webWidth;
        this.webHeight = webHeight;
    }

    //长短Toast处理
    private void showToast(ToastBean toastBean) {
        if (toastBean == null) {
            return;
        }

        // Duration is non-null here because convertToastBean always fills it, and a switch on a
        // null String would throw. Unknown strings fall to default and show nothing.
        switch (toastBean.getDuration()) {
            case SHORT:
                ToastUtil.showToast(BBModuleManager.getContext(), toastBean.getContent(), SHOW_TIME);
                break;
            case LONG:
                ToastUtil.showToast(BBModuleManager.getContext(), toastBean.getContent(), Long_TIME);
                break;
            case CUSTOM:
                // Picks whichever preset is nearer to the custom value. For 3000, |3000-2000|=1000
                // > |3000-3500|=500, so it shows long. For 2750 both differences are 750, so the
                // tie shows short.
                if (Math.abs(toastBean.getDurationCustom() - SHOW_TIME) > Math.abs(toastBean.getDurationCustom() - Long_TIME)) {
                    ToastUtil.showLongToast(BBModuleManager.getContext(), toastBean.getContent());
                } else {
                    ToastUtil.showShortToast(BBModuleManager.getContext(), toastBean.getContent());
                }
                break;
            default:
                break;
        }
    }

    //处理背景图
    private void setBackgroundImage(String uri) {
        Activity activity = mActivity.get();
        if (activity == null) {
            return;
        }
        // An empty url, the handler's default when "url" is missing, resets the background to
        // white. A null uri would throw here.
        if (uri.equals("")) {
            ViewGroup contentView = activity.findViewById(android.R.id.content);
            View view = contentView.getChildAt(0);
            if (view != null) {
                view.setBackgroundColor(Color.WHITE);
            }
        } else {
            if(mHandle != null) {
                getImage(uri);
            }
        }
    }

    /**
     * Downloads and decodes off the Looper thread, then posts the Drawable as SET_IMAGE so the
     * view is touched only by the handler. The caller already got success before this runs. A
     * failed download or an undecodable stream leaves the background unchanged.
     */
    private void getImage(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                try {
                    inputStream = (InputStream) new URL(url).getContent();
                    // "src" is only the source name that Drawable.createFromStream records.
                    Drawable drawable = Drawable.createFromStream(inputStream, "src");
                    if (drawable != null) {
                        Message message = mHandle.obtainMessage();
                        message.what = SET_IMAGE;
                        message.obj = drawable;
                        mHandle.sendMessage(message);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closes the stream whether or not decoding produced a Drawable.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 设置屏幕常亮
     *
     * @param keep 是否保持常亮：true 保持常亮；false 不常亮
     */
    private void setKeepScreenOn(boolean keep) {
        Activity activity = mActivity.get();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // The flag applies only while this Activity's window is visible; false removes it.
        if (keep) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Bundles params and result into a MethodObject and queues it. Protected so subclasses can
     * queue their own codes, such as GET_CLOUDINFO_INFO.
     */
    protected void sendMsgByWhatArgs(int what, String params, InvokeResult invokeResult) {
        if (mHandle != null) {
            Message msg = mHandle.obtainMessage();
            msg.what = what;
            msg.obj = new MethodObject().setParams(params).setInvokeResult(invokeResult);
            mHandle.sendMessage(msg);
        }
    }

    @Override
    public void onMethodCall(String method, String params, final InvokeResult invokeResult) {
        // Known names are only queued, and the answer comes later from DeviceHandle. Unknown names
        // get notImplemented right away on the caller's thread.
        switch (method) {
            case "getContainerInfo":
                sendMsgByWhatArgs(GET_CONTAINER_INFO, params, invokeResult);
                break;
            case "showToast":
                sendMsgByWhatArgs(SHOW_TOAST, params, invokeResult);
                break;
            case "setBackgroundImage":
                sendMsgByWhatArgs(SET_BACKGROUND_IMAGE, params, invokeResult);
                break;
            case "setKeepScreenOn":
                sendMsgByWhatArgs(SET_KEEP_SCREEN_ON, params, invokeResult);
                break;
            case "getHostInfo":
                sendMsgByWhatArgs(GET_HOST_INFO, params, invokeResult);
                break;
            default:
                invokeResult.notImplemented();
                break;
        }
    }


    //处理各API请求消息
    private class DeviceHandle extends Handler {
        private WeakReference<DeviceService> mHandle;

        public DeviceHandle(DeviceService deviceService) {
            mHandle = new WeakReference<>(deviceService);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceService deviceService = mHandle.get();
            if (deviceService == null) {
                return;
            }
            // SET_IMAGE is handled first because casting its Drawable to MethodObject below would
            // throw.
            if (msg.what == SET_IMAGE) {
                Drawable drawable = (Drawable) msg.obj;
                Activity activity = mActivity.get();
                if (activity == null) {
                    return;
                }
                ViewGroup contentView = activity.findViewById(android.R.id.content);
                View view = contentView.getChildAt(0);
                if (view != null) {
                    view.setBackground(drawable);
                }
                return;
            }

            MethodObject methodObject = (MethodObject) msg.obj;
            InvokeResult invokeResult = methodObject.getInvokeResult();
            switch (msg.what) {
                case SHOW_TOAST: {
                    // Missing fields are normalised by convertToastBean. Success is reported even
                    // when no toast is shown, for example for an unknown duration.
                    ToastBean toastBean = mGson.fromJson(methodObject.getParams(), ToastBean.class);
                    ToastBean tempBean = convertToastBean(toastBean);
                    showToast(tempBean);
                    invokeResult.success(null);
                    break;
                }
                case GET_CONTAINER_INFO:
                    // The Activity is passed as-is and may be null if it has been collected.
                    invokeResult.success(DeviceInfoUtil.getDefault().getContainerInfo(mActivity.get(), webWidth, webHeight));
                    break;
                case SET_BACKGROUND_IMAGE: {
                    Map<String, String> paramMap = GsonUtils.fromJson(methodObject.getParams(), new TypeToken<Map<String, String>>() {
                    }.getType());
                    String url = "";
                    // A missing map or missing "url" leaves url empty, which resets the background
                    // to white.
                    if (paramMap != null && paramMap.get("url") != null) {
                        url = paramMap.get("url");
                    }
                    setBackgroundImage(url);
                    invokeResult.success(null);
                    break;
                }
                case SET_KEEP_SCREEN_ON: {
                    Map<String, Boolean> paramMap = GsonUtils.fromJson(methodObject.getParams(), new TypeToken<Map<String, Boolean>>() {
                    }.getType());
                    boolean keepScreenOn = false;
                    if (paramMap != null) {
                        // Only a JSON true under "enabled" keeps the screen on. A missing key,
                        // false, null or unparsable map clears the flag.
                        keepScreenOn = Boolean.TRUE.equals(paramMap.get("enabled"));
                    }
                    setKeepScreenOn(keepScreenOn);
                    invokeResult.success(null);
                    break;
                }
                case GET_HOST_INFO: {
                    // Returns host details as a JSON string; the product ID is narrowed to int.
                    invokeResult.success(GsonUtils.toJson(new HostInfo((int) ProjectHelper.getBusinessProductID(),
                            ProjectHelper.getCurrentVersionName(), ProjectHelper.getCurrentVersion(), LanguageUtil.getLanguage(),
                            BBGame.getInstance().isAppSupportUpdate(), ProjectHelper.getChCode(), DeviceHelper.getDeviceMode(),
                            DeviceHelper.getPseudoUniqueID())));
                    break;
                }
                case GET_CLOUDINFO_INFO: {
                    invokeResult.success(CloudsInfoLoader.load());
                    break;
                }
                // No code reaches here from onMethodCall, and nothing is answered.
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mHandle != null) {
            // Drops queued calls, so their InvokeResults are never answered, along with any
            // pending SET_IMAGE.
            mHandle.removeCallbacksAndMessages(null);
        }
        if (mActivity != null) {
            mActivity.clear();
        }
        // With send null, getVersion falls back to 1 and DeviceServiceV3 no longer handles
        // updateHost.
        send = null;
    }

    //Toast时间设置
    private ToastBean convertToastBean(ToastBean toastBean) {
        if (toastBean == null) {
            return null;
        }
        //兼容进阶api调基础api，没有传递Toast时间和Toast时间类型
        if (toastBean.getDuration() == null && toastBean.getDurationCustom() == 0) {
            toastBean.setDuration(SHORT);
            toastBean.setDurationCustom(0);
        } else if (toastBean.getDuration() == null) {
            toastBean.setDuration(CUSTOM);
        } else if (toastBean.getDurationCustom() == 0) {
            //兼容基础Toastapi调进阶api
            if (toastBean.getDuration().equals(SHORT)) {
                toastBean.setDurationCustom(0);
            } else if (toastBean.getDuration().equals(LONG)) {
                toastBean.setDurationCustom(1);
            } else {
                toastBean.setDurationCustom(0);
            }
        }
        return toastBean;
    }

    @Override
    public int getVersion() {
        // Reports the sender's version while one is attached, otherwise 1.
        return null != send ? send.getVersion() : 1;
    }
}
