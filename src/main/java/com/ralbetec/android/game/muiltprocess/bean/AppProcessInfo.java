/*
 * Serializable record for one game process: its process name, a numeric id parsed from that name,
 * the landscape and portrait game Activity classes launched in it, and a program id string.
 * MessengerService blanks the program id when the process's cache entry is removed. Only the
 * three-argument constructor derives the id; every other field is set through its setter.
 */
package com.ralbetec.android.game.muiltprocess.bean;

import android.text.TextUtils;

import com.ralbetec.android.game.activity.BaseGameActivity;

import java.io.Serializable;

/**
 * 说明: 多进程全局信息
 */
public class AppProcessInfo implements Serializable {
    /**
     * 进程名（不是包名）
     */
    private String processName;
    /**
     * 进程ID
     */
    private int processId;

    /**
     * 进程对应的游戏Activity
     */
    private Class<? extends BaseGameActivity> activityClass;
    /**
     * 进程对应的游戏竖屏Activity
     */
    private Class<? extends BaseGameActivity> portActivityClass;

    /**
     * Set to an empty string by MessengerService's cache-removal listener.
     */
    private String programId;

    public AppProcessInfo() {

    }

    public AppProcessInfo(String processName, Class<? extends BaseGameActivity> activityClass, Class<? extends BaseGameActivity> portActivityClass) {
        this.processName = processName;
        this.activityClass = activityClass;
        this.portActivityClass = portActivityClass;
        if (!TextUtils.isEmpty(processName)) {
            try {
                // Strips every occurrence of "game" and parses what is left, so "game3" gives id
                // 3; a name such as "game3a" throws, the trace is printed and processId keeps its
                // default 0.
                setProcessId(Integer.parseInt(processName.replace("game", "")));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public int getProcessId() {
        return processId;
    }

    public void setProcessId(int processId) {
        this.processId = processId;
    }

    public Class<? extends BaseGameActivity> getActivityClass() {
        return activityClass;
    }

    public void setActivityClass(Class<? extends BaseGameActivity> activityClass) {
        this.activityClass = activityClass;
    }

    public Class<? extends BaseGameActivity> getPortActivityClass() {
        return portActivityClass;
    }

    public void setPortActivityClass(Class<? extends BaseGameActivity> portActivityClass) {
        this.portActivityClass = portActivityClass;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }
}
