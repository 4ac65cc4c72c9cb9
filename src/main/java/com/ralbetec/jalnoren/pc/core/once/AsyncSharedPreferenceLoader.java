/*
 * Starts reading a private SharedPreferences file on an AsyncTask as soon as the loader is
 * constructed, so the disk read overlaps other work. getPreferences then blocks until that task
 * finishes. It returns the result, or null if the wait is interrupted or the load throws.
 */
package com.ralbetec.jalnoren.pc.core.once;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

/**
 * 异步读取SharedPreferences
 */
class AsyncSharedPreferenceLoader {
    private final android.content.Context context;

    private final AsyncTask<String, Void, SharedPreferences> loadTask = new AsyncTask<String, Void, SharedPreferences>() {
        @Override
        protected SharedPreferences doInBackground(String... params) {
            return context.getSharedPreferences(params[0], android.content.Context.MODE_PRIVATE);
        }
    };

    AsyncSharedPreferenceLoader(android.content.Context context, String key) {
        this.context = context;
        // The field initializer has already created the task, and context is assigned before
        // execute runs, so doInBackground sees it. An AsyncTask runs only once, so each loader
        // reads one file.
        loadTask.execute(key);
    }

    SharedPreferences getPreferences() {
        // 如果异步中断之后会返回null
        try {
            return loadTask.get();
        } catch (InterruptedException | ExecutionException e) {
            return null;
        }
    }
}
