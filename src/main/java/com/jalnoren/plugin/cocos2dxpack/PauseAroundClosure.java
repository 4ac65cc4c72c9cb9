/*
 * Closure for the around advice on GameUtil.onGamePause, holding the woven JoinPoint in its state
 * array.
 */
package com.jalnoren.plugin.cocos2dxpack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * @描述: GameUtil.onGamePause 的 AspectJ 环绕闭包
 */
public class PauseAroundClosure extends AroundClosure {
    public PauseAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The JoinPoint comes from state[0], which is filled from the constructor args; run's own
        // args are ignored.
        GameUtil.onGamePause_aroundBody2((JoinPoint) state[0]);
        return null;
    }
}
