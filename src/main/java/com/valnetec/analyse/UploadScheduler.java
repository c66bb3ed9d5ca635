/*
 * A singleton front for delayed upload rounds. Each round runs EventUploader.uploadPending on the
 * analytics thread, behind any task already queued there.
 */
package com.valnetec.analyse;

import java.util.concurrent.TimeUnit;

/**
 * Starts upload rounds (EventUploader.uploadPending) on the analytics thread.
 */
public final class UploadScheduler {
    private static final UploadScheduler INSTANCE = new UploadScheduler();

    private UploadScheduler() {
    }

    public static UploadScheduler getInstance() {
        return INSTANCE;
    }

    /**
     * Runs one round after ms milliseconds. Each call adds a round of its own.
     */
    public void schedule(long ms) {
        // Rounds are never merged: calling schedule(5000) twice runs two rounds about five seconds
        // later.
        TaskExecutor.EXECUTOR.schedule(TaskExecutor.logged(new Runnable() {
            @Override
            public void run() {
                EventUploader.uploadPending();
            }
        }), ms, TimeUnit.MILLISECONDS);
    }
}
