/*
 * Keeps process-wide, thread-safe registries keyed by int: one holds parameter objects of
 * InitParams subclasses, the other holds initialization results. Values are validated on insert,
 * and both registries are emptied together by releaseMap.
 */
package com.ralbetec.android.video.param;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据源参数
 * <p>
 * 初始化部分有几个参数需要定义，定义为一个类，使用键值对的方法存到map中，方便使用中取出，不需要频繁定义
 */
public abstract class InitParams {

    /**
     * 存放定义的参数
     */
    private static ConcurrentHashMap<Integer, InitParams> mInitParamsMap = new ConcurrentHashMap<>();

    /**
     * 存放视频初始化结果
     */
    private static ConcurrentHashMap<Integer, Boolean> mInitResultMap = new ConcurrentHashMap<>();

    /**
     * putIntoMap calls this on each value before storing it.
     */
    public abstract void checkParams();

    /**
     * 把定义好的参数，添加到集合中
     */
    public static <T extends InitParams> void putIntoMap(int key, T value) {
        value.checkParams();
        mInitParamsMap.put(key, value);
    }

    /**
     * 从集合中获取参数
     */
    @SuppressWarnings("unchecked")
    public static <T extends InitParams> T loadFromMap(int key) {
        // The cast is unchecked, so the caller's expected type must match the stored subclass or
        // the assignment fails with ClassCastException.
        return (T) mInitParamsMap.get(key);
    }

    /**
     * 存放初始化结果
     */
    public static void putInitResultMap(int key, boolean value) {
        mInitResultMap.put(key, value);
    }

    /**
     * 获取初始化结果
     */
    public static Boolean loadInitResultFromMap(int key) {
        // A key that was never stored reads as FALSE, so callers never receive null.
        return mInitResultMap.get(key) == null ? Boolean.FALSE : mInitResultMap.get(key);
    }

    public static void releaseMap() {
        mInitParamsMap.clear();
        mInitResultMap.clear();
    }
}
