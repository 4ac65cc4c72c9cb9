/*
 * Around advice that makes a static, no-argument method run in the main process whichever process
 * calls it. In the main process, or on a thread the provider has marked, the join point simply
 * proceeds. Elsewhere the declaring class name and method name go through ContentResolver.call to
 * the app's ".ipc" provider. The provider runs the method by reflection and returns a Serializable
 * result in a Bundle under "result".
 */
package com.ralbetec.jalnoren.ipc.intercept;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.ProcessUtils;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;

import java.io.Serializable;
import java.lang.reflect.Method;

/**
 * IPCAnnotation 方法的环绕通知：主进程里直接执行；其他进程里经 {@link Provider} 交给主进程，按类名和方法名
 * 执行该静态方法，结果带回调用方
 */
public class IPCIntercept {
    /**
     * aspectOf hands out this single shared instance, as AspectJ expects of a singleton aspect.
     */
    private static final IPCIntercept INSTANCE = new IPCIntercept();
    private static final String KEY_RESULT = "result";
    /** Set while the provider runs a method: that thread is the main process's. */
    private static final ThreadLocal<Boolean> IN_MAIN = new ThreadLocal<>();

    public static IPCIntercept aspectOf() {
        return INSTANCE;
    }

    public Object around(ProceedingJoinPoint joinPoint) {
        // The ThreadLocal check stops a second hop: when the provider invokes the target, this
        // advice runs again on the provider's thread and must proceed instead of calling the
        // provider again.
        if (ProcessUtils.isMainProcess() || IN_MAIN.get() != null) {
            try {
                return joinPoint.proceed();
            } catch (RuntimeException | Error e) {
                throw e;
            } catch (Throwable t) {
                throw new RuntimeException(t);
            }
        }
        Signature signature = joinPoint.getSignature();
        Context context = BBModuleManager.getContext();
        // Only the two names cross processes and extras is null, so the provider looks up the
        // method with no parameters.
        Bundle result = context.getContentResolver().call(Uri.parse("content://" + context.getPackageName() + ".ipc"),
                signature.getDeclaringTypeName(), signature.getName(), null);
        // A null Bundle, or one without the key (a void or non-Serializable result), gives null.
        return result == null ? null : result.getSerializable(KEY_RESULT);
    }

    /** 主进程中执行被转交的方法 */
    public static class Provider extends ContentProvider {
        @Override
        public Bundle call(String className, String methodName, Bundle extras) {
            Bundle result = new Bundle();
            // Marks this thread so that the advice on the invoked method proceeds here instead of
            // forwarding.
            IN_MAIN.set(true);
            try {
                // getDeclaredMethod with no parameter types matches only a no-argument method, and
                // invoke(null) needs it to be static; any other case throws and is caught below.
                Method method = Class.forName(className).getDeclaredMethod(methodName);
                Object value = method.invoke(null);
                if (value instanceof Serializable) {
                    result.putSerializable(KEY_RESULT, (Serializable) value);
                }
            } catch (Exception e) {
                // Any failure, including one thrown by the method itself, is printed, and the
                // empty Bundle goes back, so the caller sees null instead of an error.
                e.printStackTrace();
            } finally {
                // Cleared in finally so the thread is not left marked for later calls.
                IN_MAIN.remove();
            }
            return result;
        }

        @Override
        public boolean onCreate() {
            // Nothing to set up; only call is served, and the data methods below answer with null
            // or zero.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
