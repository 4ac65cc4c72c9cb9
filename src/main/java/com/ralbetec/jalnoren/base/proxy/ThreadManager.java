package com.ralbetec.jalnoren.base.proxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread, on a shared pool.
 */
public class ThreadManager {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void run(Runnable task) {
        POOL.execute(task);
    }
}
