/*
 * An AspectJ aspect that runs after each execution of BaseHeader.appendHeadAspectMethod. It takes
 * that call's first argument as the header map and, when the map is non-null, passes it to
 * headerInject on a new FrameworkXXTeaHeader.
 */
package com.ralbetec.android.game.adapter.network.header;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * 文件说明：静态添加Aspect属性
 *
 */
@Aspect
public class FrameworkXXTeaHeaderAspect {
    //此处的路径一定要注意
    @Pointcut("execution(* com.ralbetec.jalnoren.network.header.BaseHeader.appendHeadAspectMethod(..))")
    public void callMethod() {}

    @After("callMethod()")
    public void afterMethodCall(JoinPoint joinPoint) {
        //获取参数
        Object[] param = joinPoint.getArgs();
        try {
            // An empty argument array or a non-Map first argument throws here; the catch below
            // prints it, so the intercepted method's caller never sees the failure.
            Map<String, String> headers = (Map<String, String>) param[0];
            if (headers != null) {
                new FrameworkXXTeaHeader().headerInject(headers);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
