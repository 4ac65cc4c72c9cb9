package com.jalnoren.plugin.webgame.core;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * The IPCIntercept advice of {@link WebGameManager#startEmptyActivity()} (an IPCAnnotation method)
 * joined by hand: a game process's back button runs it in the main process, where the main
 * activity is.
 */
public class StartEmptyActivityClosure extends AroundClosure {

    private static final JoinPoint.StaticPart JOIN_POINT;

    static {
        Factory factory = new Factory("WebGameManager.java", WebGameManager.class);
        JOIN_POINT = factory.makeSJP("method-execution", factory.makeMethodSig("9", "startEmptyActivity",
                "com.jalnoren.plugin.webgame.core.WebGameManager", "", "", "", "void"), 0);
    }

    public StartEmptyActivityClosure(Object[] state) {
        super(state);
    }

    /** One call's join point, for IPCIntercept.around. */
    public static ProceedingJoinPoint joinPoint() {
        return new StartEmptyActivityClosure(new Object[]{Factory.makeJP(JOIN_POINT, null, null)}).linkClosureAndJoinPoint(65536);
    }

    @Override
    public Object run(Object[] args) {
        WebGameManager.startEmptyActivity();
        return null;
    }
}
