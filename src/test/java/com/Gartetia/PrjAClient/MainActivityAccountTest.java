/*
 * Feeds JSON strings to MainActivity.setAccount and checks both m_CurrentAccount and the account
 * events that Analytics uploads to a LoopbackServer. Each test resets Analytics and points its
 * upload URL at a new local server, which is stopped afterwards. Uploads are asynchronous, so
 * assertions wait with Analytics.until before reading event ids and params.
 */
package com.Gartetia.PrjAClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.valnetec.analyse.Analytics;
import com.valnetec.analyse.game.CCAccount;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.LoopbackServer;

/** MainActivity.setAccount's rules, seen in the account events uploaded. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityAccountTest {
    private LoopbackServer server;
    /**
     * A plain instance that is never launched; only setAccount and m_CurrentAccount are used.
     */
    private final MainActivity main = new MainActivity();

    @Before
    public void setUp() throws Exception {
        Analytics.reset();
        server = new LoopbackServer();
        Analytics.set("valnetec_upload_url", server.url("/collect"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Without an account fields are ignored; the first id makes it, later ids and fields update it. */
    @Test
    public void firstIdMakesTheAccountLaterFieldsUpdateIt() throws Exception {
        // Name and operate without an Account_Id are dropped and make no event, since no account
        // exists yet.
        main.setAccount("{\"Account_Name\":\"ghost\",\"Account_Operate\":\"Login\"}");
        assertNull(main.m_CurrentAccount);
        main.setAccount("{\"Account_Id\":\"a\",\"Account_Name\":\"n1\"}");
        CCAccount account = main.m_CurrentAccount;
        assertNotNull(account);
        // a bad level skips the fields after it
        main.setAccount("{\"Account_Id\":\"b\",\"Account_Name\":\"n2\",\"Account_Level\":\"x\",\"Server_Id\":\"s\"}");
        // Same object: a later Account_Id does not create a new account.
        assertSame(account, main.m_CurrentAccount);
        main.setAccount("{\"Account_Operate\":\"login\"}");
        // Only the lowercase login produces an event here; the earlier Login came before any
        // account existed.
        Analytics.until(() -> Analytics.ids(server, 0).size() == 1);
        Analytics.drain();
        assertEquals(Arrays.asList("login"), Analytics.ids(server, 0));
        // The params show id a, name n2 and level 0: the id stays as first set, n2 was applied
        // before the bad level, and Server_Id was skipped.
        assertEquals("{\"id\":\"a\",\"name\":\"n2\",\"level\":0}",
                Analytics.events(server, 0).get(0).getJSONObject("params").toString());
    }

    /** Login and Logout in any case; Logout clears the account, so the next id makes a new one. */
    @Test
    public void logoutClearsTheAccount() throws Exception {
        // Operate values match regardless of case: LOGIN, logout and Login all become lowercase
        // event ids.
        main.setAccount("{\"Account_Id\":\"a\",\"Account_Operate\":\"LOGIN\"}");
        main.setAccount("{\"Account_Operate\":\"logout\"}");
        assertNull(main.m_CurrentAccount);
        main.setAccount("{\"Account_Id\":\"b\",\"Account_Operate\":\"Login\"}");
        Analytics.until(() -> Analytics.ids(server, 0).size() == 3);
        assertEquals(Arrays.asList("login", "logout", "login"), Analytics.ids(server, 0));
        // The logout event still carries account a, so it is made before the account is cleared,
        // and the next id creates account b.
        assertEquals("b", Analytics.events(server, 0).get(2).getJSONObject("params").getString("id"));
        assertEquals("a", Analytics.events(server, 0).get(1).getJSONObject("params").getString("id"));
    }
}
