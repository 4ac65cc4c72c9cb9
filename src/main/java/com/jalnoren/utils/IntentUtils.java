/*
 * Builds an Intent through chained setters and starts it as an activity from the application
 * context held by AppContextHolder. isIntentBuilderEnabled reports whether that context is set,
 * and start needs it because it uses the context without checking.
 */
package com.jalnoren.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralbetec.jalnoren.base.AppContextHolder;

/**
 * 链式构造并启动 Intent（从应用上下文启动时自动加 NEW_TASK）
 */
public class IntentUtils {

    /**
     * 应用上下文已就绪时才能用 builder 启动
     */
    public static boolean isIntentBuilderEnabled() {
        return AppContextHolder.getContext() != null;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Each Builder owns one Intent, and every setter changes it in place and returns the same
         * builder.
         */
        private final Intent intent = new Intent();

        public Builder setAction(String action) {
            intent.setAction(action);
            return this;
        }

        public Builder addFlags(int flags) {
            intent.addFlags(flags);
            return this;
        }

        public Builder setData(String uri) {
            intent.setData(Uri.parse(uri));
            return this;
        }

        public void start() {
            Context context = AppContextHolder.getContext();
            // addFlags ORs the new-task flag with any flags set earlier.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
