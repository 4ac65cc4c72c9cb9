/*
 * Calls a static method with no parameters by class and method name, even a private one, and
 * returns its result. Lookup and invocation errors propagate to the caller.
 */
package com.jalnoren.utils;

import java.lang.reflect.Method;

/**
 * 反射调用
 */
public class ReflectUtil {

    /**
     * 调用类 className 的无参静态方法 methodName，返回其结果
     */
    public static Object invokeStatic(String className, String methodName) throws Exception {
        // getDeclaredMethod finds only methods declared on that class itself, not inherited ones.
        Method method = Class.forName(className).getDeclaredMethod(methodName);
        method.setAccessible(true);
        return method.invoke(null);
    }
}
