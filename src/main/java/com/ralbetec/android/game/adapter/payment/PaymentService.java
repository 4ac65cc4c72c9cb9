/*
 * Passes purchase-page requests from the game to an IPaymentServiceSend. Each supported call reads
 * extraParams from the JSON data and marks the purchase page as entered. It then wraps the
 * InvokeResult in a new PaymentServiceReceive and hands it to the sender with the host activity's
 * class name and the game bean. The host later calls purchaseProcessEnd to answer the pending
 * call, and onDestroy drops the sender so later calls are ignored.
 */
package com.ralbetec.android.game.adapter.payment;

import android.app.Activity;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.jianmu.ServiceVersionGetter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Describe 提供支付与购买服务
 */
public class PaymentService implements MethodCallHandler, ServiceVersionGetter {

    /**
     * Null after onDestroy, and onMethodCall then returns without answering result.
     */
    private IPaymentServiceSend send;
    /**
     * Only the latest pending call is kept, so a second request replaces the first before it is
     * answered.
     */
    private PaymentServiceReceive receive;
    private SimpleGameBean mGameBean;

    //是否已进入购买页
    private boolean isToPurchasePage;
    /**
     * Stays null when the constructor gets a null activity.
     */
    private String hostActivityName;

    public PaymentService(Activity activity, SimpleGameBean gameBean, IPaymentServiceSend send) {
        this.send = send;
        this.mGameBean = gameBean;
        if (activity != null) {
            this.hostActivityName = activity.getClass().getName();
        }
    }

    @Override
    public void onMethodCall(String method, String data, InvokeResult result) {
        if (send == null) {
            return;
        }
        // Yields an empty string when data is not valid JSON or lacks the key.
        String extraParams = getValue(data, "extraParams");
        switch (method) {
            case "showPurchasePage":
                isToPurchasePage = true;
                receive = new PaymentServiceReceive(result);
                //执行发送
                send.showPurchasePage(extraParams, hostActivityName, receive, mGameBean);
                break;
            case "showHostPurchasePage":
                isToPurchasePage = true;
                receive = new PaymentServiceReceive(result);
                //执行发送
                send.showHostPurchasePage(extraParams, hostActivityName, receive, mGameBean);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    @Override
    public void onDestroy() {
        send = null;
    }

    private String getValue(String data, String key) {
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            value = jsonObject.optString(key);
        } catch (JSONException e) {
            L.e("onMethodCall: PaymentService解析参数失败:" + e.getMessage());
        }
        return value;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    /**
     * Always reports success as true, and only once per pending call, because receive is cleared
     * afterward.
     */
    public void purchaseProcessEnd() {
        if (receive != null) {
            receive.sendResult(true);
        }
        receive = null;
    }

    public boolean isToPurchasePage() {
        return isToPurchasePage;
    }

    public void setToPurchasePage(boolean toPurchasePage) {
        isToPurchasePage = toPurchasePage;
    }
}
