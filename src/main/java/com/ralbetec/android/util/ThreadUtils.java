/*
 * Runs tasks on two shared daemon pools and posts each task's outcome to the main looper. A task's
 * run calls doInBackground on the pool thread, then posts either onSuccess with the result or
 * onFail with whatever was thrown, so both callbacks run on the main thread.
 */
package com.ralbetec.android.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Background work on shared pools, with the result handed back on the main thread. */
public final class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Fixed pool of twice the processor count plus one threads, e.g. 4 processors give 9 threads;
     * further tasks wait in the queue.
     */
    private static final ExecutorService IO = Executors.newFixedThreadPool(
            2 * Runtime.getRuntime().availableProcessors() + 1, factory("io"));
    private static final ExecutorService CACHED = Executors.newCachedThreadPool(factory("cached"));

    private ThreadUtils() {
    }

    /** A unit of work: {@link #doInBackground} on a pool thread, then {@link #onSuccess} or {@link #onFail} on the main thread. */
    public abstract static class SimpleTask<T> implements Runnable {

        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public void onFail(Throwable t) {
            Log.e("ThreadUtils", "task failed", t);
        }

        @Override
        public final void run() {
            try {
                final T result = doInBackground();
                MAIN.post(() -> onSuccess(result));
            } catch (final Throwable t) {
                // Any Throwable, errors included, is caught here and handed to onFail, so it does
                // not end the pool thread.
                MAIN.post(() -> onFail(t));
            }
        }
    }

    public static <T> void executeByIo(SimpleTask<T> task) {
        IO.execute(task);
    }

    public static <T> void executeByCached(SimpleTask<T> task) {
        CACHED.execute(task);
    }

    private static ThreadFactory factory(String name) {
        AtomicInteger n = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, "util-" + name + "-" + n.incrementAndGet());
            // Daemon threads do not hold the process open; names come out as util-io-1, util-io-2
            // and so on, one counter per pool.
            t.setDaemon(true);
            return t;
        };
    }
}
