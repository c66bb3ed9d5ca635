/*
 * Connects the game's lifecycle to the analytics uploader. init stores the context and, on the
 * single analytics thread, queues the cache files left by an earlier run; onResume and onPause
 * hand session events to EventUploader. init has to run first, because DeviceInfo, NetworkUtil and
 * UploadConfig read AppInfo's context. queuedFolder is read and written only inside the task on
 * the analytics thread, so its check and update do not race.
 */
package com.valnetec;

import android.app.Activity;

import com.valnetec.analyse.AppInfo;
import com.valnetec.analyse.CacheFileUploader;
import com.valnetec.analyse.EventRecord;
import com.valnetec.analyse.EventUploader;
import com.valnetec.analyse.TaskExecutor;
import com.valnetec.analyse.UploadTask;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's entry to analytics: start-up and session events.
 */
public final class CCAnalyse {
    /** The cache folder whose files were queued last; a folder is queued once a process. */
    private static String queuedFolder;

    /**
     * Gives AppInfo the application context, then queues on the analytics thread, as low level,
     * the cache files left by an earlier run. Files this run saves are queued when written, so a
     * later init for the same folder queues nothing (the folder moves when external storage comes
     * or goes).
     */
    public static void init(Activity activity) {
        // Runs on the calling thread, so the context is set before the queued task or any later
        // event needs it.
        AppInfo.setContext(activity);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The folder is worked out inside the task, so it reflects the storage state at
                // the moment the task runs.
                String folder = UploadTask.cacheFolder();
                if (folder.equals(queuedFolder) || !CacheFileUploader.checkFileType(folder, true)) {
                    return;
                }
                // Recorded before the files are collected, so a failure while queuing still marks
                // the folder as done for this process.
                queuedFolder = folder;
                List<String> files = new ArrayList<String>();
                CacheFileUploader.collectFiles(new File(folder), files);
                for (String file : files) {
                    // false queues these files as low level, behind the files saved in this run.
                    EventUploader.queueFile(file, false);
                }
            }
        });
    }

    /**
     * Uploads a "resume" event naming the activity.
     */
    public static void onResume(Activity activity) {
        EventUploader.uploadEvent(new EventRecord("resume", activityParams(activity)));
    }

    /**
     * Uploads a "pause" event naming the activity.
     */
    public static void onPause(Activity activity) {
        EventUploader.uploadEvent(new EventRecord("pause", activityParams(activity)));
    }

    private static JSONObject activityParams(Activity activity) {
        JSONObject params = new JSONObject();
        try {
            // getName gives the runtime class's fully qualified name, such as a.b.MainActivity.
            params.put("activity", activity.getClass().getName());
        } catch (JSONException e) {
            // put with a String key and value does not throw
        }
        return params;
    }
}
