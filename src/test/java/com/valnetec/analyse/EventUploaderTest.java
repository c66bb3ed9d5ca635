/*
 * Drives EventUploader directly, with a LoopbackServer as collector and its URL and a retry
 * interval of 1 set as meta-data before each test. Results are checked only through what the
 * server received and what stays in the cache folder, polling with Analytics.until because uploads
 * run on the task executor.
 */
package com.valnetec.analyse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class EventUploaderTest {
    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        Analytics.reset();
        server = new LoopbackServer();
        Analytics.set("valnetec_upload_url", server.url("/collect"));
        Analytics.set("valnetec_retry_interval", 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** No URL, uploads disabled, wifi-only on mobile, a failed request: kept, then sent and deleted. */
    @Test
    public void eventThatCantBeSentIsCachedThenSent() throws Exception {
        // Each pass blocks the upload one way, checks that the event is cached, then unblocks and
        // checks that it is sent; "500" blocks through the collector's status, not through a
        // setting.
        for (String key : new String[] {"valnetec_upload_url", "valnetec_upload_disabled", "valnetec_wifi_only", "500"}) {
            boolean url = key.endsWith("url"); // "500": the collector refuses
            server.setCollectStatus(key.equals("500") ? 500 : 200);
            // Blocks the upload by removing the URL (null) or by setting the flag to "true".
            Analytics.set(key, url ? null : "true");
            EventUploader.uploadEvent(new EventRecord(key, new JSONObject()));
            // Whatever blocked it, the event must end up as exactly one cache file.
            Analytics.until(() -> Analytics.cached().length == 1);
            // Bodies received so far, so only those that arrive after the unblock are searched.
            int from = server.received().size();
            server.setCollectStatus(200);
            // Unblocks by restoring the URL or setting the flag to "false"; no new event is sent,
            // so the cached file has to go out on its own.
            Analytics.set(key, url ? server.url("/collect") : "false");
            Analytics.until(() -> Analytics.ids(server, from).contains(key) && Analytics.cached().length == 0);
        }
    }

    /** Without network nothing goes; once back: high before low, newest first, a bad file dropped. */
    @Test
    public void queueWaitsForNetworkThenSendsHighBeforeLow() throws Exception {
        // No active network, so the queued files must wait.
        Analytics.network(-1);
        String low1 = Analytics.plant("low1", "low1");
        String high = Analytics.plant("high", "high");
        String low2 = Analytics.plant("low2", "low2");
        // Written raw, not through Codec, so the uploader cannot decode it.
        String bad = UploadTask.cacheFolder() + "bad";
        try (FileOutputStream out = new FileOutputStream(bad)) {
            out.write("not gzip".getBytes("UTF-8"));
        }
        // Queued in one task in the order low1, high, low2, bad; the final check expects high
        // first and low2 ahead of low1.
        TaskExecutor.execute(() -> {
            EventUploader.queueFile(low1, false);
            EventUploader.queueFile(high, true);
            EventUploader.queueFile(low2, false);
            EventUploader.queueFile(bad, false);
        });
        // Drained twice so any work submitted by the queueing task has also had its turn before
        // the checks.
        Analytics.drain();
        Analytics.drain();
        assertTrue(server.received().isEmpty());
        // While offline nothing is sent or deleted: all four files remain, the bad one included.
        assertEquals(4, Analytics.cached().length);
        Analytics.network(ConnectivityManager.TYPE_WIFI);
        // Switching Wi-Fi on is the only trigger; no call is made to start the sending.
        Analytics.until(() -> Analytics.cached().length == 0);
        // One more drain lets the uploader finish with its lists before they are checked.
        Analytics.drain();
        assertEquals(Arrays.asList("high", "low2", "low1"), Analytics.ids(server, 0));
        assertTrue(EventUploader.highLevelFiles.isEmpty() && EventUploader.lowLevelFiles.isEmpty());
        // The undecodable file sends nothing, yet it is deleted rather than kept.
        assertFalse(new File(bad).exists());
    }
}
