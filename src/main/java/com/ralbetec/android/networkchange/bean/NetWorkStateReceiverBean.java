package com.ralbetec.android.networkchange.bean;

import com.ralbetec.android.networkchange.port.INetWorkStateChangeListener;

import java.lang.reflect.Method;

/**
 * A registered object: its callback method, the states it listens for (all three unless its
 * method is annotated) and the listener to call.
 */
public class NetWorkStateReceiverBean {
    private int[] netWorkStates = {0, 1, 2};
    private Method method;
    private Object objectClass;
    private INetWorkStateChangeListener iNetWorkStateChangeListener;

    public int[] getNetWorkStates() {
        return netWorkStates;
    }

    public void setNetWorkStates(int[] netWorkStates) {
        this.netWorkStates = netWorkStates;
    }

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public void setObjectClass(Object objectClass) {
        this.objectClass = objectClass;
    }

    public INetWorkStateChangeListener getiNetWorkStateChangeListener() {
        return iNetWorkStateChangeListener;
    }

    public void setiNetWorkStateChangeListener(INetWorkStateChangeListener listener) {
        this.iNetWorkStateChangeListener = listener;
    }
}
