/*
 * Forwards route calls that must run in the main process. dispatch calls this provider through the
 * ContentResolver, passing the raw address and the platform. The provider's call method runs
 * BBRoute.openProtocol there and returns the reply JSON in a Bundle, which dispatch hands back
 * unchanged.
 */
package com.ralbetec.jalnoren.base.route;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.ralbetec.jalnoren.base.BBHelper;

/**
 * IPC 路由动作在游戏进程里被调用时，经由本 ContentProvider 交给主进程执行并取回回复
 */
public class BBRouteIpc extends ContentProvider {

    private static final String METHOD = "openProtocol";
    private static final String KEY_PLATFORM = "platform";
    private static final String KEY_RESULT = "result";

    /**
     * Local unless the action is IPC-marked and this is not the main process; isMainProcess also
     * answers true when it cannot find this process among the running ones.
     */
    static boolean isLocal(BBRouteRequest request) {
        return !BBRoute.isIPCAction(request.getClassify(), request.getActionName()) || BBHelper.isMainProcess();
    }

    static String dispatch(int platform, String uri) {
        Context context = BBHelper.getAppContext();
        Bundle extras = new Bundle();
        extras.putInt(KEY_PLATFORM, platform);
        // The call goes to whichever provider holds the authority made of the package name plus
        // ".bbroute".
        Bundle result = context.getContentResolver().call(
                Uri.parse("content://" + context.getPackageName() + ".bbroute"), METHOD, uri, extras);
        // A null Bundle becomes the code 1 reply with msg "failed: no main process".
        return result == null ? BBRoute.getRequestFailed("no main process").toJson() : result.getString(KEY_RESULT);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        if (METHOD.equals(method)) {
            // Missing extras fall back to platform 0; any other method name gets an empty Bundle.
            result.putString(KEY_RESULT, BBRoute.openProtocol(extras == null ? 0 : extras.getInt(KEY_PLATFORM), arg));
        }
        return result;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Query and the other data methods are inert; only call is used.
     */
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
