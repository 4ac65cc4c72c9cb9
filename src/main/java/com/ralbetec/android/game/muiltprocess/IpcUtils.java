/*
 * Routes getCurrentAppLanguage through the IPCIntercept around advice by hand. The static
 * initializer builds the method's static join-point part once. Each call wraps a fresh join point
 * in a GetCurrentAppLanguageClosure, so the advice can proceed into getCurrentAppLanguageBody,
 * which returns the primary subtag of the app language.
 */
package com.ralbetec.android.game.muiltprocess;

import com.ralbetec.android.base.util.LanguageUtil;
import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 手动织入 IPCIntercept 切面，getCurrentAppLanguage 的调用经由 IPCIntercept.around 执行
 */
public class IpcUtils {

    private static JoinPoint.StaticPart getCurrentAppLanguageJoinPoint;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("IpcUtils.java", IpcUtils.class);
        getCurrentAppLanguageJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getCurrentAppLanguage", "com.ralbetec.android.game.muiltprocess.IpcUtils", "", "", "", "java.lang.String"), 18);
    }

    @IPCAnnotation
    public static String getCurrentAppLanguage() {
        return (String) IPCIntercept.aspectOf().around(new GetCurrentAppLanguageClosure(new Object[]{Factory.makeJP(getCurrentAppLanguageJoinPoint, (Object) null, (Object) null)}).linkClosureAndJoinPoint(65536));
    }

    static final String getCurrentAppLanguageBody(JoinPoint joinPoint) {
        // Keeps only the text before the first hyphen, so "zh-CN" gives "zh"; "id" is then
        // replaced by "in", so "id-ID" yields "in".
        String language = LanguageUtil.getAppLanguage().split("-")[0];
        if (language.equals("id")) {
            return "in";
        }
        return language;
    }
}
