/*
 * Takes analysis calls as a method name plus a JSON parameter string, parses them and forwards
 * them to the wrapped analysis service. The constructor passes that service to the parent and also
 * keeps its own reference. For "event", the JSON is parsed into a ProgrammEventBean. If the
 * service implements IProgrammAnalysisService, the event goes to the backend named by "system";
 * otherwise it goes to the generic eventAnalyse. Page enter and exit go to pageEnter and pageExit,
 * or both go to pageChangeAnalyse. When invokeResult is not null, the three known methods answer
 * success(null) even if nothing was forwarded, and any other method answers notImplemented.
 */
package com.ralbetec.android.game.extral.analysis;

import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.adapter.analysis.AnalysisService;
import com.ralbetec.android.game.adapter.analysis.IAnalaysisService;
import com.ralbetec.jalnoren.jianmu.InvokeResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProgrammAnalysisService extends AnalysisService {

    private IAnalaysisService mIAnalaysisService;
    private static final String TAG = "自研--ProgrammAnalysisService";

    public ProgrammAnalysisService(IAnalaysisService analaysisService) {
        super(analaysisService);
        this.mIAnalaysisService = analaysisService;
    }

    @Override
    public void onMethodCall(String method, String params, InvokeResult invokeResult) {
        switch (method) {
            case "event":
                if (mIAnalaysisService != null) {
                    ProgrammEventBean eventBean = getProgrammEvent(params);
                    // An empty or malformed params string gives a null bean, and an empty system
                    // skips forwarding. In both cases the caller still receives success below.
                    if (eventBean != null && !TextUtils.isEmpty(eventBean.getSystem())) {
                        if (mIAnalaysisService instanceof IProgrammAnalysisService) {
                            // The system string must match exactly, in upper case. For example,
                            // "tj" falls to default, which logs the raw params and reports them
                            // through upBugly as an exception.
                            switch (eventBean.getSystem()) {
                                case "TJ":
                                    ((IProgrammAnalysisService) mIAnalaysisService).eventToTj(eventBean.getEventId(), eventBean.getSingleData(),
                                            eventBean.getMapData(), eventBean.getTjParams());
                                    break;
                                case "UMENG":
                                    ((IProgrammAnalysisService) mIAnalaysisService).eventToUMeng(eventBean.getEventId(), eventBean.getSingleData(),
                                            eventBean.getMapData());
                                    break;
                                case "GIO":
                                    ((IProgrammAnalysisService) mIAnalaysisService).eventToGIO(eventBean.getEventId(), eventBean.getMapData());
                                    break;
                                default:
                                    String errMsg = "参数错误 " + params;
                                    L.e(TAG, errMsg);
                                    BBGame.getInstance().upBugly(new Exception(errMsg));
                                    break;
                            }
                        } else {
                            // A plain service receives the bean fields in this order: system,
                            // eventId, singleData, arrayData, mapData. tjParams is dropped on this
                            // path.
                            mIAnalaysisService.eventAnalyse(eventBean.getSystem(), eventBean.getEventId(), eventBean.getSingleData(),
                                    eventBean.getArrayData(), eventBean.getMapData());
                        }
                    }
                }
                if (invokeResult != null) {
                    invokeResult.success(null);
                }
                break;
            case "pageEnter":
                if (mIAnalaysisService != null) {
                    // getValue is inherited from AnalysisService.
                    String system = getValue(params, "system");
                    String pageName = getValue(params, "pageName");
                    if (mIAnalaysisService instanceof IProgrammAnalysisService) {
                        ((IProgrammAnalysisService) mIAnalaysisService).pageEnter(system, pageName);
                    } else {
                        // Enter and exit both map to pageChangeAnalyse with the same arguments, so
                        // a plain service cannot tell them apart.
                        mIAnalaysisService.pageChangeAnalyse(system, pageName);
                    }
                }
                if (invokeResult != null) {
                    invokeResult.success(null);
                }
                break;
            case "pageExit":
                if (mIAnalaysisService != null) {
                    String system = getValue(params, "system");
                    String pageName = getValue(params, "pageName");
                    if (mIAnalaysisService instanceof IProgrammAnalysisService) {
                        ((IProgrammAnalysisService) mIAnalaysisService).pageExit(system, pageName);
                    } else {
                        mIAnalaysisService.pageChangeAnalyse(system, pageName);
                    }
                }
                if (invokeResult != null) {
                    invokeResult.success(null);
                }
                break;
            // Unknown method names are reported back as not implemented rather than ignored.
            default:
                if (invokeResult != null)
                    invokeResult.notImplemented();
                break;
        }
    }

    /**
     * Returns null for an empty string or malformed JSON; the exception is only printed. optString
     * yields "" for missing keys, so JSON without "system" still builds a bean, and onMethodCall
     * then skips it because its system is empty.
     */
    private ProgrammEventBean getProgrammEvent(String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject json = new JSONObject(params);
                String system = json.optString("system");
                String eventId = json.optString("eventId");
                String singleData = json.optString("singleData");
                // A missing arrayData, mapData or tjParams stays null rather than becoming an
                // empty collection, because the helpers return null for null input.
                List<String> arrayData = getList(json.optJSONArray("arrayData"));
                Map<String, Object> mapData = getMap(json.optJSONObject("mapData"));
                Map<String, Object> tjParams = getMap(json.optJSONObject("tjParams"));
                return new ProgrammEventBean(system, eventId, singleData, arrayData, mapData, tjParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Copies the elements as strings and drops empty ones. For example, ["a","","b"] becomes [a,
     * b]. A null array gives null, not an empty list.
     */
    private List<String> getList(JSONArray array) throws Exception {
        if (array == null)
            return null;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            String value = array.getString(i);
            if (TextUtils.isEmpty(value))
                continue;
            list.add(value);
        }
        return list;
    }

    /**
     * Shallow copy of the top-level entries that skips empty keys. Nested JSONObject and JSONArray
     * values are stored as they are, not converted. Each cast branch unboxes and reboxes to the
     * same wrapper type, so every value is put unchanged.
     */
    private Map<String, Object> getMap(JSONObject json) throws Exception {
        if (json == null)
            return null;
        Map<String, Object> map = new HashMap<>();
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = String.valueOf(iterator.next());
            if (TextUtils.isEmpty(key))
                continue;
            Object value = json.opt(key);
            if (value instanceof String) {
                map.put(key, (String) value);
            } else if (value instanceof Integer) {
                map.put(key, (int) value);
            } else if (value instanceof Double) {
                map.put(key, (double) value);
            } else if (value instanceof Boolean) {
                map.put(key, (boolean) value);
            } else if (value instanceof Long) {
                map.put(key, (long) value);
            } else {
                map.put(key, value);
            }
        }
        return map;
    }

}
