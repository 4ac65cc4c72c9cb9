package com.ralbetec.android.ipc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记一个无参静态方法在主进程中执行：在其他进程调用时由 IPCIntercept 转交主进程，结果再带回
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface IPCAnnotation {
}
