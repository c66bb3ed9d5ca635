/*
 * Owns a single-thread scheduled executor, and every task passes through logged, so a runtime
 * failure in one task is reported and never reaches the executor.
 */
package com.valnetec.analyse;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

/**
 * The one analytics thread. Saving events, upload rounds and HTTP posts all run on it, so the
 * queues of EventUploader are only touched by one task at a time.
 */
public final class TaskExecutor {
    /**
     * Package-private so that UploadScheduler can schedule delayed work on this same thread.
     */
    static final ScheduledThreadPoolExecutor EXECUTOR = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "valnetec-analyse");
            // A daemon, so pending analytics work never keeps the process alive; tasks still
            // queued when it ends do not run.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(Runnable task) {
        EXECUTOR.execute(logged(task));
    }

    /**
     * Logs what the task throws; the executor would otherwise drop it unseen.
     */
    static Runnable logged(final Runnable task) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    Logger.e("analytics task failed: " + e);
                }
            }
        };
    }
}
