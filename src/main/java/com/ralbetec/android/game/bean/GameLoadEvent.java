/*
 * Carries a load state code plus one extra detail, which depends on the constructor used: either
 * an error text or a success timestamp. The detail that was not supplied stays null or zero.
 */
package com.ralbetec.android.game.bean;

public class GameLoadEvent {

    private int state;
    private String errInfo;
    /**
     * Stays 0 unless the constructor taking a long or setLoadSuccessTimeStamp sets it.
     */
    private long loadSuccessTimeStamp;

    public GameLoadEvent(int state) {
        this.state = state;
    }

    public GameLoadEvent(int state, long loadSuccessTimeStamp) {
        this.state = state;
        this.loadSuccessTimeStamp = loadSuccessTimeStamp;
    }

    public GameLoadEvent(int state, String errInfo) {
        this.state = state;
        this.errInfo = errInfo;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getErrInfo() {
        return errInfo;
    }

    public void setErrInfo(String errInfo) {
        this.errInfo = errInfo;
    }

    public long getLoadSuccessTimeStamp() {
        return loadSuccessTimeStamp;
    }

    public void setLoadSuccessTimeStamp(long loadSuccessTimeStamp) {
        this.loadSuccessTimeStamp = loadSuccessTimeStamp;
    }
}
