/*
 * Holds process-wide executors that are created when the class loads. execute hands work to a
 * fixed pool of four threads, and further tasks wait in its queue.
 */
package com.dalretix.android.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ThreadPool {
    private static ExecutorService fixedPool = Executors.newFixedThreadPool(4);
    private static ScheduledExecutorService scheduledPool = Executors.newScheduledThreadPool(2);

    public static void execute(Runnable runnable) {
        fixedPool.execute(runnable);
    }
}
