/*
 * Holds event data parsed by ProgrammAnalysisService: the EventBean fields plus a tjParams map.
 * tjParams is forwarded only for the "TJ" system, through eventToTj.
 */
package com.ralbetec.android.game.extral.analysis;

import com.ralbetec.android.game.adapter.analysis.EventBean;

import java.util.List;
import java.util.Map;

public class ProgrammEventBean extends EventBean {
    private Map<String, Object> tjParams;

    public ProgrammEventBean(String system, String eventId, String singleData, List arrayData, Map mapData, Map tjParams) {
        super(system, eventId, singleData, arrayData, mapData);
        this.tjParams = tjParams;
    }

    public Map<String, Object> getTjParams() {
        return tjParams;
    }

    public void setTjParams(Map<String, Object> tjParams) {
        this.tjParams = tjParams;
    }
}
