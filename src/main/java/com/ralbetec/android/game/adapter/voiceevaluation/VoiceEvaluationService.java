/*
 * Routes incoming method calls, each given as a name plus a JSON argument string, to the
 * IVoiceEvaluation supplied at construction. startWordEval reads text and language from the JSON
 * and makes a random request ID. It answers the caller with that ID and then hands the same ID to
 * the evaluator. stopWordEval forwards the stop and then answers with null. When no
 * IVoiceEvaluation was supplied, both calls report an error instead, and any other method name
 * gets notImplemented. onDestroy forwards teardown, and getVersion reports 1.
 */
package com.ralbetec.android.game.adapter.voiceevaluation;

import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.jianmu.ServiceVersionGetter;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceEvaluationService implements MethodCallHandler, ServiceVersionGetter {
    private IVoiceEvaluation mIVoiceEvaluation;

    public VoiceEvaluationService(IVoiceEvaluation iVoiceEvaluation) {
        mIVoiceEvaluation = iVoiceEvaluation;
    }

    @Override
    public void onMethodCall(String method, String arguments, InvokeResult result) {
        switch (method) {
            case "startWordEval":
                if (mIVoiceEvaluation != null) {
                    String text = getValue(arguments, "text");
                    String language = getValue(arguments, "language");
                    String requestId = UUID.randomUUID().toString();//请求ID，唯一标识，用于匹配
                    // The ID goes back to the caller before evaluation starts, and the same ID is
                    // passed into startWordEval below; that shared value is what pairs a later
                    // result with this call.
                    result.success("{ \"requestId\": \"" + requestId + "\" }");
                    mIVoiceEvaluation.startWordEval(text, language, requestId);
                } else {
                    result.error("语音评测", "未初始化IVoiceEvaluation", "");
                }
                break;
            case "stopWordEval":
                if (mIVoiceEvaluation != null) {
                    mIVoiceEvaluation.stopWordEval();
                    result.success(null);
                } else {
                    result.error("语音评测", "未初始化IVoiceEvaluation", "");
                }
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (mIVoiceEvaluation != null) {
            mIVoiceEvaluation.onDestroy();
        }
    }

    /**
     * A missing key yields an empty string from optString. Arguments that cannot be parsed as JSON
     * also yield an empty string, after the parse error is logged.
     */
    protected String getValue(String arguments, String key) {
        String value;
        try {
            JSONObject jsonObject = new JSONObject(arguments);
            value = jsonObject.optString(key);
        } catch (JSONException e) {
            value = "";
            L.e("onMethodCall: NavigationService解析参数失败:" + e.getMessage());
        }
        return value;
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
