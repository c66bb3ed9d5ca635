/*
 * Test helpers in the analytics package, so they can reach TaskExecutor.EXECUTOR, EventUploader's
 * file lists, UploadTask.cacheFolder() and CacheFileUploader.createFile directly. reset() and
 * drain() settle the shared executor between and within tests. set() and network() change the
 * meta-data and connectivity that the upload code reads. plant() writes cache files in the
 * uploader's own format. events(), ids() and until() decode what a LoopbackServer collected and
 * wait for it.
 */
package com.valnetec.analyse;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import stubs.LoopbackServer;

/** Test support: resets what outlives a test and sets the upload conditions. */
public final class Analytics {

    /** Drops pending analytics work until the thread is idle, then empties the queues. */
    public static void reset() throws Exception {
        // drain waits for a no-op submitted after the clear, so a task that was running has
        // finished; if that task queued more work, the loop clears it again.
        do {
            TaskExecutor.EXECUTOR.getQueue().clear();
            drain();
        } while (!TaskExecutor.EXECUTOR.getQueue().isEmpty());
        // Cleared only once the executor is idle, so no running task can refill the lists
        // afterwards.
        EventUploader.highLevelFiles.clear();
        EventUploader.lowLevelFiles.clear();
        // Points AppInfo at the current test's application, since Robolectric builds a new one for
        // each test.
        AppInfo.setContext(RuntimeEnvironment.getApplication());
    }

    /** Waits until the analytics work due now has run. */
    public static void drain() throws Exception {
        // The 20-second bound on get turns a stuck executor into a TimeoutException instead of a
        // hang.
        TaskExecutor.EXECUTOR.submit(() -> { }).get(20, TimeUnit.SECONDS);
    }

    /** Sets a meta-data setting; null reads as absent. */
    public static void set(String key, Object value) {
        Application app = RuntimeEnvironment.getApplication();
        // Edits the package info that Robolectric's package manager serves, so meta-data read
        // later in the same test sees the change.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        // Values are stored as strings, so an int 1 is read back as "1".
        meta.putString(key, value == null ? null : value.toString());
    }

    /** A connected network of this type, or none for -1. */
    public static void network(int type) {
        // -1 clears the active network; any other value is a ConnectivityManager type such as
        // TYPE_WIFI, reported as connected and available.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static File[] cached() {
        File[] files = new File(UploadTask.cacheFolder()).listFiles();
        // listFiles returns null when the folder is missing or unreadable; callers get an empty
        // array instead.
        return files == null ? new File[0] : files;
    }

    /** A cache file of one event, as UploadTask writes it. */
    public static String plant(String name, String eventId) throws Exception {
        // Joined without a separator, so this relies on cacheFolder() ending in one; otherwise the
        // file would land beside the folder, not in it.
        String path = UploadTask.cacheFolder() + name;
        // createFile also makes missing parent folders and must succeed here.
        assertTrue(CacheFileUploader.createFile(path));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // A one-element JSON array holding the record's toJson, encoded with Codec, so the
            // uploader reads it like any other cache file.
            out.write(Codec.encode(new JSONArray().put(new EventRecord(eventId, new JSONObject()).toJson()).toString()));
        }
        return path;
    }

    /** The events received from body number from on. */
    public static List<JSONObject> events(LoopbackServer server, int from) throws Exception {
        List<JSONObject> events = new ArrayList<>();
        // Copied first, because a subList of the live list fails if a request arrives while it is
        // being read.
        List<LoopbackServer.Received> all = new ArrayList<>(server.received());
        // from is a body index; a from beyond the number of bodies throws.
        for (LoopbackServer.Received r : all.subList(from, all.size())) {
            // Every body must decode to JSON with an events array, or a JSONException is thrown.
            JSONArray array = new JSONObject(Codec.decode(r.body)).getJSONArray("events");
            for (int i = 0; i < array.length(); i++) {
                events.add(array.getJSONObject(i));
            }
        }
        return events;
    }

    public static List<String> ids(LoopbackServer server, int from) throws Exception {
        List<String> ids = new ArrayList<>();
        for (JSONObject event : events(server, from)) {
            ids.add(event.getString("event"));
        }
        return ids;
    }

    /** Polls for up to 10 s. */
    public static void until(Callable<Boolean> condition) throws Exception {
        // Wall-clock deadline; the condition is checked before any sleep, so one that is already
        // true returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Fails only if the condition is still false after the deadline; an exception thrown
            // by the condition passes straight through.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
