package com.valnetec.net.http;

/**
 * Result of one upload. Called on the analytics thread.
 */
public interface UploadCallback {
    /**
     * The collector answered 2xx; str is the answer's body.
     */
    void onSuccess(String str);

    /**
     * Any other answer, or no answer at all.
     */
    void onFailure();
}
