/*
 * Routes analytics calls by tag to an injected IAnalaysisService. pageEnter and pageExit pass the
 * system and page name to pageChangeAnalyse. event parses the content into an EventBean and passes
 * its fields to eventAnalyse. Each known tag answers success even when nothing was forwarded. Any
 * other tag answers notImplemented.
 */
package com.ralbetec.android.game.adapter.analysis;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisService implements MethodCallHandler {
    private IAnalaysisService mIAnalaysisService;

    public AnalysisService(IAnalaysisService iAnalaysisService) {
        this.mIAnalaysisService = iAnalaysisService;
    }

    @Override
    public void onMethodCall(String tag, String content, InvokeResult result) {

        switch (tag) {
            // pageEnter and pageExit make the same call with the same arguments, so the
            // implementation cannot tell from the arguments alone which one happened.
            case "pageEnter":
                if (mIAnalaysisService != null) {
                    String system = getValue(content, "system");
                    String pageName = getValue(content, "pageName");
                    mIAnalaysisService.pageChangeAnalyse(system, pageName);
                }
                if (result != null) {
                    result.success(null);
                }
                break;
            case "pageExit":
                if (mIAnalaysisService != null) {
                    String system = getValue(content, "system");
                    String pageName = getValue(content, "pageName");
                    mIAnalaysisService.pageChangeAnalyse(system, pageName);
                }
                if (result != null) {
                    result.success(null);
                }
                break;
            case "event":
                if (mIAnalaysisService != null) {
                    // Content that does not parse into a bean is skipped without any error, and
                    // the caller still gets success.
                    EventBean eventBean = GsonUtils.fromJson(content, EventBean.class);
                    if (eventBean != null) {
                        mIAnalaysisService.eventAnalyse(eventBean.getSystem(), eventBean.getEventId(),
                                eventBean.getSingleData(), eventBean.getArrayData(),
                                eventBean.getMapData());
                    }
                }
                if (result != null) {
                    result.success(null);
                }
                break;
            default:
                if (result != null) {
                    result.notImplemented();
                }
                break;
        }
    }

    /**
     * Returns "" when the content is not JSON or has no such key. The content is parsed again for
     * each key, so each page call parses it twice.
     */
    protected String getValue(String content, String key) {
        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(content);
            value = jsonObject.optString(key);
        } catch (JSONException e) {
            L.e("onMethodCall: AnalysisService解析参数失败:" + e.getMessage());
        }
        return value;
    }

    /**
     * Nothing is released, and the injected service reference stays in place.
     */
    @Override
    public void onDestroy() {

    }
}
