/*
 * Keeps a registry of objects that want network state changes and passes each change on to them.
 * initModule records the starting state and registers a system network callback on API 21 and up,
 * or a connectivity broadcast receiver on older versions. registerPageNetWorkChangeListener uses
 * reflection to build a bean holding the listener and its state filter for each object.
 * postNetState calls a listener only when the new state is in that object's filter. destroyModule
 * unregisters from the system and nulls the registry, after which registering, unregistering and
 * posting do nothing.
 */
package com.ralbetec.android.networkchange;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Build;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.networkchange.bean.NetWorkStateReceiverBean;
import com.ralbetec.android.networkchange.mode.NetWorkMonitor;
import com.ralbetec.android.networkchange.port.INetWorkStateChangeListener;
import com.ralbetec.android.networkchange.receiver.NetWorkCallBackReceiver;
import com.ralbetec.android.networkchange.receiver.NetWorkStateChangeReceiver;
import com.ralbetec.android.networkchange.util.NetWorkStateUtil;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NetWorkChangeImpl implements IBBNetWorkChange {

    /**
     * Maps each registered object to its bean. ConcurrentHashMap lets posting iterate while other
     * threads register or unregister. A null value here means the module has been destroyed.
     */
    private Map<Object, NetWorkStateReceiverBean> netWorkStateChangedMethodMap = new ConcurrentHashMap();
    private NetWorkStateChangeReceiver receiver;
    private NetWorkCallBackReceiver netWorkCallBackReceiver;
    private ConnectivityManager.NetworkCallback networkCallback;

    @Override
    public void initModule() {
        // Stores the current state as the baseline before monitoring starts, so the first change
        // has an old value to compare against.
        Constant.oldNetWorkState = NetWorkStateUtil.getNetWorkState();
        initNetWorkStateChangeMonitor(BBModuleManager.getContext());
    }

    @Override
    public void destroyModule() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (netWorkCallBackReceiver != null) {
                netWorkCallBackReceiver = null;
            }
            if (networkCallback != null) {
                final ConnectivityManager manager = (ConnectivityManager) BBModuleManager.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                // Undoes the callback registered by either API 21+ branch of
                // initNetWorkStateChangeMonitor.
                manager.unregisterNetworkCallback(networkCallback);
                networkCallback = null;
            }
        } else {
            if (receiver != null) {
                BBModuleManager.getContext().unregisterReceiver(receiver);
            }
        }
        if (netWorkStateChangedMethodMap != null) {
            netWorkStateChangedMethodMap.clear();
            netWorkStateChangedMethodMap = null;
        }
    }

    @Override
    public void registerPageNetWorkChangeListener(Object clzObject) {
        if (clzObject == null || netWorkStateChangedMethodMap == null) {
            return;
        }
        // Registering the same object again does nothing, so the first bean stays in place.
        if (!netWorkStateChangedMethodMap.containsKey(clzObject)) {
            NetWorkStateReceiverBean netWorkStateReceiverBean = findMethod(clzObject);
            // Objects with no netWorkStateChangeCallback(int, int) in their class or any
            // superclass are not registered.
            if (netWorkStateReceiverBean == null) {
                return;
            }
            netWorkStateChangedMethodMap.put(clzObject, netWorkStateReceiverBean);
        }
    }

    @Override
    public void unregisterPageNetWorkChangeListener(Object clzObject) {
        if (clzObject == null || netWorkStateChangedMethodMap == null) {
            return;
        }
        if (netWorkStateChangedMethodMap.containsKey(clzObject)) {
            netWorkStateChangedMethodMap.remove(clzObject);
        }
    }

    /**
     * 初始化网络监听器
     */
    private void initNetWorkStateChangeMonitor(Context mContext) {
        Objects.requireNonNull(mContext, "BBNetWorkChange#initMonitor#mContext is null");
        ConnectivityManager manager = (ConnectivityManager) mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // API 26+ follows only the default network. API 21–25 registers for a NetworkRequest built
        // with no extra settings. Older versions fall back to the connectivity broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            netWorkCallBackReceiver = new NetWorkCallBackReceiver();
            networkCallback = netWorkCallBackReceiver.getNetworkCallback();
            Objects.requireNonNull(networkCallback, "BBNetWorkChange#initMonitor register network change listener error.Build.VERSION >=26");
            try {
                manager.registerDefaultNetworkCallback(networkCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            netWorkCallBackReceiver = new NetWorkCallBackReceiver();
            networkCallback = netWorkCallBackReceiver.getNetworkCallback();
            Objects.requireNonNull(networkCallback, "BBNetWorkChange#initMonitor register network change listener error.Build.VERSION > 21");
            NetworkRequest request = new NetworkRequest.Builder().build();
            try {
                manager.registerNetworkCallback(request, networkCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            receiver = new NetWorkStateChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            BBModuleManager.getContext().registerReceiver(receiver, filter);
        }
    }

    @Override
    public void postNetState(int oldNetWorkState, int newNetWorkState) {
        // Reads the field once, so a destroyModule call during dispatch cannot cause a null
        // dereference on the map.
        Map<Object, NetWorkStateReceiverBean> map = netWorkStateChangedMethodMap;
        if (map == null) {
            return;
        }
        Set<Object> set = map.keySet();
        if (set == null) {
            return;
        }
        // Iteration over the ConcurrentHashMap key set is weakly consistent. Objects added or
        // removed during a post may or may not be notified.
        for (Object o : set) {
            if (o == null) {
                continue;
            }
            // Stops dispatching to the remaining objects once destroyModule has nulled the field.
            if (netWorkStateChangedMethodMap == null) {
                return;
            }
            NetWorkStateReceiverBean netWorkStateReceiverBean = map.get(o);
            if (netWorkStateReceiverBean != null) {
                int[] netWorkStates = netWorkStateReceiverBean.getNetWorkStates();
                // Example: filter {1, 2} and new state 2 leads to one call of
                // netWorkStateChangeCallback(old, 2). The break stops a duplicate entry in the
                // filter from calling the listener twice.
                for (int netWorkStatesFilter : netWorkStates) {
                    if (netWorkStatesFilter == newNetWorkState) {
                        INetWorkStateChangeListener iNetWorkStateChangeListener = netWorkStateReceiverBean.getiNetWorkStateChangeListener();
                        if (iNetWorkStateChangeListener != null) {
                            iNetWorkStateChangeListener.netWorkStateChangeCallback(oldNetWorkState, newNetWorkState);
                        }
                        break;
                    }
                }
            }

        }
    }

    private NetWorkStateReceiverBean findMethod(Object clzObject) {
        if (clzObject == null) {
            return null;
        }

        INetWorkStateChangeListener iNetWorkStateChangeListener = null;
        try {
            // If the object does not implement the interface, the ClassCastException is caught and
            // the listener stays null. The bean is still built, but postNetState skips it.
            iNetWorkStateChangeListener = (INetWorkStateChangeListener) clzObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Method method = null;
        Method superMethod = null;
        Class clazz = clzObject.getClass();
        Class superClass = clazz.getSuperclass();
        // Starts at the direct superclass and stops at the nearest ancestor that declares the
        // method. Each level without it throws NoSuchMethodException, which is printed.
        while (superClass != null && superMethod == null) {
            try {
                // Superclasses are searched upward until one declares the method. getDeclaredMethod
                // does not see inherited methods.
                superMethod = superClass.getDeclaredMethod("netWorkStateChangeCallback", int.class, int.class);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            superClass = superClass.getSuperclass();
        }
        try {
            method = clazz.getDeclaredMethod("netWorkStateChangeCallback", int.class, int.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (method == null && superMethod == null) {
            return null;
        }
        // A declaration in the object's own class takes precedence over an inherited one, so its
        // annotation decides the filter. For example, if a subclass overrides without
        // @NetWorkMonitor, an annotated base method is ignored.
        if (method != null) {
            superMethod = method;
        }
        if (superMethod == null) {
            return null;
        }

        NetWorkMonitor annotation = superMethod.getAnnotation(NetWorkMonitor.class);
        NetWorkStateReceiverBean netWorkStateReceiverBean = new NetWorkStateReceiverBean();
        // Without the annotation no filter is set, so the bean keeps whatever default
        // NetWorkStateReceiverBean gives its states.
        if (annotation != null) {
            netWorkStateReceiverBean.setNetWorkStates(annotation.monitorFilter());
        }
        netWorkStateReceiverBean.setMethod(superMethod);
        netWorkStateReceiverBean.setObjectClass(clzObject);
        netWorkStateReceiverBean.setiNetWorkStateChangeListener(iNetWorkStateChangeListener);
        return netWorkStateReceiverBean;
    }

}
