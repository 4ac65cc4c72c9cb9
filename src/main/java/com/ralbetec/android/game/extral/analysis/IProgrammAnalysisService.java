/*
 * Adds per-backend event calls (TJ, UMENG, GIO) and separate page enter and exit calls to the
 * analysis interface. When the wrapped service implements this interface, ProgrammAnalysisService
 * routes calls to these methods instead of the inherited ones.
 */
package com.ralbetec.android.game.extral.analysis;

import com.ralbetec.android.game.adapter.analysis.IAnalaysisService;

import java.util.List;
import java.util.Map;

public interface IProgrammAnalysisService extends IAnalaysisService {

    /**
     * Left empty because implementers of this interface get events through eventToTj, eventToUMeng
     * or eventToGIO instead.
     */
    @Override
    default void eventAnalyse(String pageName, String source, String eventName, List<String> arrList, Map<String, Object> eventMap) {

    }

    @Override
    default void pageChangeAnalyse(String pageName, String path) {

    }

    void eventToTj(String event, String source, Map<String, Object> paramsMap, Map<String, Object> tjParamsMap);

    void eventToUMeng(String event, String source, Map<String, Object> paramsMap);

    void eventToGIO(String event, Map<String, Object> paramsMap);

    void pageEnter(String system, String pageName);

    void pageExit(String system, String pageName);

}
