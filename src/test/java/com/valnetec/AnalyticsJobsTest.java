/*
 * Drives the analytics code end to end through a launched GameActivity, with a LoopbackServer as
 * the collector, and reads results only from what the server received or what sits in the cache
 * folder. Each test begins with Analytics.reset(), which clears queued work and file lists that
 * static state carries over from earlier tests, and gets a fresh server. The upload URL is set per
 * test through collect(), so one test can launch first and let its event be cached. Uploads run
 * asynchronously, so every check waits in Analytics.until before asserting.
 */
package com.valnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.Gartetia.PrjAClient.GameActivity;
import com.Gartetia.PrjAClient.Launch;
import com.valnetec.analyse.Analytics;
import com.valnetec.analyse.Codec;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.LoopbackServer;

/** The analytics jobs, through GameActivity as launched. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobsTest {
    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before this test's server exists, so work left by an earlier test can't upload to
        // it.
        Analytics.reset();
        server = new LoopbackServer();
        Analytics.set("valnetec_retry_interval", 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void collect() {
        // The URL lives in meta-data; a test that wants its first event cached calls this only
        // after launching.
        Analytics.set("valnetec_upload_url", server.url("/collect"));
    }

    @Test
    public void loginAndLogoutEachUploadTheAccount() throws Exception {
        collect();
        GameActivity game = Launch.game().get();
        // A logout before any login; the checks below read only the last two events, so whatever
        // this produces goes unchecked.
        game.setAccount("{\"Account_Operate\":\"Logout\"}");
        game.setAccount("{\"Account_Id\":\"u1\",\"Account_Name\":\"hero\",\"Account_Type\":\"guest\",\"Account_Level\":3,"
                + "\"Server_Id\":\"s1\",\"Account_Operate\":\"Login\"}");
        // Carries only the level, yet the expected params still hold u1, hero, guest and s1, so
        // the fields from the login are kept and only the level changes.
        game.setAccount("{\"Account_Level\":4,\"Account_Operate\":\"Logout\"}");
        Analytics.until(() -> {
            List<String> ids = Analytics.ids(server, 0);
            // Only the last two ids are compared, because the resume from launch and the first
            // logout may come before them.
            return ids.size() > 1 && ids.subList(ids.size() - 2, ids.size()).equals(Arrays.asList("login", "logout"));
        });
        List<JSONObject> events = Analytics.events(server, 0);
        // The Account_* fields arrive renamed to id, name, type, level and server; toString is
        // compared, so key order must match as well.
        String fields = "{\"id\":\"u1\",\"name\":\"hero\",\"type\":\"guest\",\"level\":%d,\"server\":\"s1\"}";
        assertEquals(String.format(fields, 3), events.get(events.size() - 2).getJSONObject("params").toString());
        assertEquals(String.format(fields, 4), events.get(events.size() - 1).getJSONObject("params").toString());
        // Only the first body is decoded, and it must carry the envelope keys.
        JSONObject body = new JSONObject(Codec.decode(server.received().get(0).body));
        for (String key : new String[] {"events", "device", "app", "time"}) {
            assertTrue(key, body.has(key));
        }
    }

    @Test
    public void resumeAndPauseEachUploadAnEvent() throws Exception {
        collect();
        // Resume is uploaded at launch and pause here, so exactly two ids are expected.
        Launch.game().pause();
        Analytics.until(() -> Analytics.ids(server, 0).size() == 2);
        assertEquals(Arrays.asList("resume", "pause"), Analytics.ids(server, 0));
        assertEquals(GameActivity.class.getName(), Analytics.events(server, 0).get(1).getJSONObject("params").getString("activity"));
    }

    @Test
    public void eventWithoutUploadUrlIsCachedAndSentOnceThereIsOne() throws Exception {
        // No upload URL is set yet, so the resume event from launch must end up as one cache file.
        Launch.game();
        Analytics.until(() -> Analytics.cached().length == 1);
        collect();
        // Setting the URL alone must get the cached file sent and deleted; nothing else is
        // launched or called.
        Analytics.until(() -> Analytics.cached().length == 0);
        assertEquals(Arrays.asList("resume"), Analytics.ids(server, 0));
    }

    @Test
    public void initQueuesFilesCachedByAnEarlierRun() throws Exception {
        collect();
        // Planted before launch to look like a cache left by an earlier run; launch must upload it
        // with the id earlier and then delete the file.
        String earlier = Analytics.plant("earlier.dat", "earlier");
        Launch.game();
        Analytics.until(() -> Analytics.ids(server, 0).contains("earlier") && !new File(earlier).exists());
    }
}
