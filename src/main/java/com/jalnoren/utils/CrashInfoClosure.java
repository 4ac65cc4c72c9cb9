/*
 * Wraps a captured join point so AspectJ around advice can proceed into ApkUtil's crash-info body
 * through run.
 */
package com.jalnoren.utils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CrashInfoClosure extends AroundClosure
{

    public CrashInfoClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return ApkUtil.getCrashInfo_aroundBody0((JoinPoint) state[0]);
    }
}
