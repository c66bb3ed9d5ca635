/*
 * Links an upload result back to its event: success only logs, and failure hands the same record
 * to EventUploader.saveEvent.
 */
package com.valnetec.analyse;

import com.valnetec.net.http.UploadCallback;

/**
 * Upload callback for one event sent directly: a failed event is saved to the cache.
 */
public class EventUploadCallback implements UploadCallback {
    private final EventRecord record;

    public EventUploadCallback(EventRecord record) {
        this.record = record;
    }

    @Override
    public void onSuccess(String str) {
        Logger.d("upload event " + record.eventId + " success");
    }

    @Override
    public void onFailure() {
        Logger.d("upload event " + record.eventId + " failed, save it");
        EventUploader.saveEvent(record);
    }
}
