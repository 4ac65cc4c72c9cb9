package com.ralbetec.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/** Toasts from any thread: short, long, by a duration in milliseconds, or by the text's length. */
public final class ToastUtil {

    private static final int SHORT_MS = 2000;
    private static final int AUTO_LONG_CHARS = 20;

    private ToastUtil() {
    }

    public static void showShortToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /** Up to 2000 ms shows a short toast, longer a long one. */
    public static void showToast(Context context, String text, int durationMs) {
        show(context, text, durationMs > SHORT_MS ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    /** A long toast for texts over 20 characters, else a short one. */
    public static void showAutoToast(Context context, String text) {
        show(context, text, text != null && text.length() > AUTO_LONG_CHARS ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    private static void show(Context context, String text, int length) {
        if (context == null || TextUtils.isEmpty(text)) return;
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable r = () -> Toast.makeText(app, text, length).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
