/*
 * Sends analytics events and cached event files to the configured upload URL. Cached files wait in
 * two static path lists, and uploadPending drains the high-level list before the low-level one,
 * one file per call. It relies on UploadScheduler and the CacheFileUploader callbacks to trigger
 * the next call. Single events go out directly through uploadEvent and are handed to saveEvent
 * when they cannot be sent. Every request body has the same payload shape and is encoded by Codec,
 * and sendData reports only whether the request was dispatched, not its outcome.
 */
package com.valnetec.analyse;

import java.util.ArrayList;
import java.util.List;

import com.valnetec.net.http.HttpClient;
import com.valnetec.net.http.HttpRequest;
import com.valnetec.net.http.UploadCallback;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventUploader {
    /**
     * Pending cache file paths, with index 0 as the next to upload; CacheFileUploader callbacks
     * also insert into these lists.
     */
    static List<String> highLevelFiles = new ArrayList<String>();
    static List<String> lowLevelFiles = new ArrayList<String>();

    /**
     * Wraps the events with device and app info and the current Unix time in seconds, stored as a
     * string.
     */
    private static JSONObject buildPayload(JSONArray events) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("events", events);
        object.put("device", DeviceInfo.get());
        object.put("app", AppInfo.get());
        object.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return object;
    }

    /**
     * Does nothing when both lists are empty. Without any network it only schedules a retry;
     * otherwise it uploads one file, taken from the high-level list whenever that list has
     * entries.
     */
    public static void uploadPending() {
        if (!highLevelFiles.isEmpty() || !lowLevelFiles.isEmpty()) {
            Logger.d("start upload");
            boolean haveNet = !"none".equals(NetworkUtil.getNetworkType());
            if (haveNet) {
                if (!highLevelFiles.isEmpty()) {
                    uploadFiles(highLevelFiles, true);
                } else if (!lowLevelFiles.isEmpty()) {
                    uploadFiles(lowLevelFiles, false);
                }
            } else {
                int retryInterval = UploadConfig.getRetryInterval();
                Logger.d("upload failed for net, try in " + retryInterval + " secends");
                UploadScheduler.getInstance().schedule(retryInterval * 1000);
            }
        }
    }

    public static void uploadEvent(EventRecord record) {
        try {
            Logger.d("upload event " + record.eventId);
            JSONArray events = new JSONArray();
            events.put(record.toJson());
            JSONObject payload = buildPayload(events);
            // A false result means the request was never dispatched (upload disabled, Wi-Fi
            // required, or a send error), so the event is kept for later rather than dropped.
            if (!sendData(payload.toString(), new EventUploadCallback(record))) {
                Logger.d("upload event failed 1 " + record.eventId + ", save it");
                saveEvent(record);
            }
        } catch (Exception e) {
            Logger.e("upload event failed eventId is " + record.eventId + " for " + e.getMessage());
            saveEvent(record);
        }
    }

    /**
     * Inserting at index 0 makes the newest file the next to upload, and schedule(0) asks for an
     * immediate run.
     */
    public static void queueFile(String filePath, boolean isHighLevel) {
        if (isHighLevel) {
            Logger.d("upload high level file " + filePath);
            highLevelFiles.add(0, filePath);
        } else {
            Logger.d("upload low level file " + filePath);
            lowLevelFiles.add(0, filePath);
        }
        UploadScheduler.getInstance().schedule(0);
    }

    private static void uploadFiles(List<String> fileList, boolean isHighLevel) {
        if (!fileList.isEmpty()) {
            String filePath = fileList.get(0);
            Logger.d("start upload file " + filePath);
            // Result 0 only means the request was dispatched: the file leaves the list here, and
            // CacheFileUploader re-adds it if the upload fails. Result 1 deletes the unreadable
            // file for good. Result 2 leaves it at the head to be retried.
            switch (uploadFile(filePath, isHighLevel)) {
                case 0:
                    Logger.d("upload file " + filePath);
                    fileList.remove(0);
                    break;
                case 1:
                    Logger.d("upload file " + filePath + " failed for bad file");
                    CacheFileUploader.deleteFile(filePath);
                    fileList.remove(0);
                    break;
                case 2:
                    int retryInterval = UploadConfig.getRetryInterval();
                    Logger.d("upload file " + filePath + " failed for net, retry in " + retryInterval + " seconds");
                    UploadScheduler.getInstance().schedule(retryInterval * 1000);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns true only after the request is handed to HttpClient. Upload disabled, the Wi-Fi-only
     * setting while off Wi-Fi, or an exception while sending all return false.
     */
    private static boolean sendData(String body, UploadCallback uploadCallback) {
        boolean uploading = false;
        if (UploadConfig.isUploadDisabled()) {
            Logger.d("setting disable upload，cancel it");
        } else {
            String netState = NetworkUtil.getNetworkType();
            boolean wifi = "wifi".equals(netState);
            if (UploadConfig.isWifiOnly() && !wifi) {
                Logger.d("setting set upload on wifi only, net state is " + netState + ", upload later");
            } else {
                try {
                    Logger.d("upload data " + body);
                    Logger.d("upload URL " + UploadConfig.getUploadUrl());
                    HttpClient.getInstance().send(new HttpRequest(UploadConfig.getUploadUrl(), Codec.encode(body)), uploadCallback);
                    uploading = true;
                } catch (Exception e) {
                    Logger.d("process upload event failed");
                }
            }
        }
        return uploading;
    }

    // Returns 0 when sent, 1 for a bad file, 2 when the upload should be retried later.
    private static int uploadFile(String filePath, boolean isHighLevel) {
        try {
            byte[] data = CacheReader.read(filePath);
            JSONObject payload;
            if (data == null) {
                Logger.e("failed to upload file [" + filePath + "] load cache failed");
                payload = null;
            } else {
                // The cached bytes are Codec-decoded and must parse as a JSON array of events. A
                // parse failure falls to the catch and counts as a bad file, which gets deleted.
                payload = buildPayload(new JSONArray(Codec.decode(data)));
            }
            if (payload == null) {
                Logger.d("faild for makeupload");
                return 1;
            } else if (sendData(payload.toString(), new CacheFileUploader(filePath, isHighLevel))) {
                return 0;
            } else {
                return 2;
            }
        } catch (Exception e) {
            Logger.d("upload file [" + filePath + "] failed, " + e.getMessage());
            return 1;
        }
    }

    /**
     * Runs asynchronously on TaskExecutor, passing the record to an UploadTask.
     */
    public static void saveEvent(EventRecord record) {
        TaskExecutor.execute(new UploadTask(2, 0, 0, record));
    }
}
