/*
 * Holds one analytics event as AnalysisService reads it from JSON: the target system, the event
 * id, and a payload given as a single string, a list of strings or a map. AnalysisService reads it
 * only through the getters. The type parameter T is not used by any field or method.
 */
package com.ralbetec.android.game.adapter.analysis;

import java.util.List;
import java.util.Map;

public class EventBean<T> {
    private String system;
    private String eventId;
    private String singleData;
    private List<String> arrayData;
    /**
     * Map values are typed Object, so their runtime types depend on how the JSON was parsed.
     */
    private Map<String, Object> mapData;

    public EventBean(String system, String eventId, String singleData, List<String> arrayData, Map<String, Object> mapData) {
        this.system = system;
        this.eventId = eventId;
        this.singleData = singleData;
        this.arrayData = arrayData;
        this.mapData = mapData;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getSingleData() {
        return singleData;
    }

    public void setSingleData(String singleData) {
        this.singleData = singleData;
    }

    public List<String> getArrayData() {
        return arrayData;
    }

    public void setArrayData(List<String> arrayData) {
        this.arrayData = arrayData;
    }

    public Map<String, Object> getMapData() {
        return mapData;
    }

    public void setMapData(Map<String, Object> mapData) {
        this.mapData = mapData;
    }
}
