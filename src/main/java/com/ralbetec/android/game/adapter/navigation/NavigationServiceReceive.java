/*
 * Holds the InvokeResult of a "show" call until the opened page reports back. sendResult answers
 * success with {"result": value} for a non-null result, or with null for null, then drops the
 * callback, so it must be called at most once.
 */
package com.ralbetec.android.game.adapter.navigation;

import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.jianmu.InvokeResult;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收游戏消息,并返回
 *
 */
public class NavigationServiceReceive implements Serializable {

    private InvokeResult resultCallback;

    public NavigationServiceReceive(InvokeResult result){
        resultCallback = result;
    }

    public void sendResult(String result){
        if(result != null){
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("result",result);
                resultCallback.success(resultJson.toString());
            } catch (JSONException e) {
                // On this path no answer is sent to the game.
                L.e("NavigationServiceReceive result json转换错误: "+e.getMessage());
            }
        }else{
            resultCallback.success(null);
        }
        resultCallback = null;
    }
}
