/*
 * Closure for the around advice on GameUtil.onGameResume, holding the woven JoinPoint in its state
 * array.
 */
package com.jalnoren.plugin.cocos2dxpack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * @描述: GameUtil.onGameResume 的 AspectJ 环绕闭包
 */
public class ResumeAroundClosure extends AroundClosure {
    public ResumeAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The JoinPoint comes from state[0], which is filled from the constructor args; run's own
        // args are ignored.
        GameUtil.onGameResume_aroundBody0((JoinPoint) state[0]);
        return null;
    }
}
