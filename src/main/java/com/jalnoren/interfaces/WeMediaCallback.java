package com.jalnoren.interfaces;

import java.util.Map;

/**
 * 自媒体广告的用户操作
 */
public interface WeMediaCallback {

    void actionState(int actionType, Map<String, String> params, Runnable successCallback, Runnable cancelCallback);
}
