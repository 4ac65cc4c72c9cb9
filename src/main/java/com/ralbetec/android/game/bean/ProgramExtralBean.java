/*
 * Holds a program's app ID and screen direction as extension fields, each behind a plain getter
 * and setter that does not check the direction value.
 */
package com.ralbetec.android.game.bean;

/**
 * 作用：小程序扩展字段bean
 */
public class ProgramExtralBean {

    /**
     * appId : 小程序app ID
     * direction：Landscape、Portrait
     */

    private String appId;
    private String direction;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }
}
