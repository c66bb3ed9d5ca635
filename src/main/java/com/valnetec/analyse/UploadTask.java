/*
 * Runs one save job on the analytics thread. It writes a single event, encoded with Codec, into a
 * new file in the cache folder and then queues that file for upload. Any other type only logs an
 * error. If the file can't be created or written, the event is logged and dropped, and nothing is
 * queued.
 */
package com.valnetec.analyse;

import java.io.FileOutputStream;
import java.util.UUID;
import org.json.JSONArray;

/**
 * Work for the analytics thread. Type 2 saves an event to a cache file of its own and queues the
 * file as high level, so events kept in this run go before files left by an earlier run (which
 * CCAnalyse.init queues as low level).
 */
public class UploadTask implements Runnable {
    private static final int SAVE_EVENT = 2;
    private final int type;
    private final EventRecord record;

    /**
     * The two middle arguments are not used by type 2.
     */
    public UploadTask(int type, int arg1, int arg2, EventRecord record) {
        this.type = type;
        this.record = record;
    }

    /**
     * The folder of the cache files, under CacheFileUploader.getCacheDir(); ends in "/".
     */
    public static String cacheFolder() {
        // The relative part is appended directly, so getCacheDir has to end with a separator.
        return CacheFileUploader.getCacheDir() + "valnetec/events/";
    }

    @Override
    public void run() {
        if (type != SAVE_EVENT) {
            Logger.e("unknown upload task type " + type);
            return;
        }
        // The millisecond time plus a random UUID keeps two saves in the same millisecond apart,
        // as in 12345-<uuid>.dat.
        String path = cacheFolder() + System.currentTimeMillis() + "-" + UUID.randomUUID() + ".dat";
        try {
            if (!CacheFileUploader.createFile(path)) {
                Logger.e("save event " + record.eventId + " failed, can't make " + path);
                return;
            }
            FileOutputStream out = new FileOutputStream(path);
            try {
                // Stored as a one-element array, so reading it back takes Codec.decode and then a
                // JSONArray parse.
                out.write(Codec.encode(new JSONArray().put(record.toJson()).toString()));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Logger.e("save event " + record.eventId + " failed: " + e.getMessage());
            return;
        }
        Logger.d("saved event " + record.eventId + " to " + path);
        // true queues the file as high level, and only after the write and close have succeeded.
        EventUploader.queueFile(path, true);
    }
}
