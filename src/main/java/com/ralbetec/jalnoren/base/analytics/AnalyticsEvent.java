/*
 * Plain mutable holder for one analytics event, filled through setters and read only through
 * toString, whose text is what the log-based analytics channels record. Two pairs of setters write
 * the same field.
 */
package com.ralbetec.jalnoren.base.analytics;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * 一条统计事件：名称（或事件与标签）、层级编码、时间与自定义参数
 */
public class AnalyticsEvent {

    private String eventName;
    private String label;
    private String[] codes;
    private long createTime;
    private long playTime;
    private Map<String, String> customMap;

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Alias of setEventName: both write eventName, so whichever is called last wins.
     */
    public void setEvent(String event) {
        this.eventName = event;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCodes(String[] codes) {
        this.codes = codes;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setCustomMap(Map<String, String> customMap) {
        this.customMap = customMap;
    }

    /**
     * Alias of setCustomMap; the map reference is stored as given.
     */
    public void setAttributes(Map<String, String> attributes) {
        this.customMap = attributes;
    }

    /**
     * 例如 "play|label=null|codes=[a, c]|createTime=0|playTime=0|custom={k=v}"
     */
    @Override
    public String toString() {
        // Custom entries are copied into a TreeMap so keys print in sorted order whatever map was
        // passed; a null map prints as {} and null codes print as null.
        return eventName + "|label=" + label + "|codes=" + Arrays.toString(codes) + "|createTime=" + createTime
                + "|playTime=" + playTime + "|custom=" + (customMap == null ? "{}" : new TreeMap<>(customMap));
    }
}
