/*
 * Wraps the real language lookup as an AspectJ around-closure: when the advice proceeds, run
 * passes the stored join point in state[0] to IpcUtils.getCurrentAppLanguageBody.
 */
package com.ralbetec.android.game.muiltprocess;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetCurrentAppLanguageClosure extends AroundClosure {
	public GetCurrentAppLanguageClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		return IpcUtils.getCurrentAppLanguageBody((JoinPoint) state[0]);
	}
}
