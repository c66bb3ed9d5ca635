/*
 * Keeps at most one current account in a static field: createAccount and accountLogin make an
 * account current, and accountLogout reports it and clears it. Setters can change an account's
 * fields at any time. Each event takes a copy of the fields as it is built and goes to
 * EventUploader.uploadEvent.
 */
package com.valnetec.analyse.game;

import com.valnetec.analyse.EventRecord;
import com.valnetec.analyse.EventUploader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A player account, and its login and logout events.
 */
public class CCAccount {
    /** The account made or logged in last; logout reports it, then forgets it. */
    private static CCAccount current;
    private final String id;
    private String name;
    private String accountType;
    private int level;
    private String gameServer;

    /**
     * Private, so every new account becomes current through createAccount.
     */
    private CCAccount(String id) {
        this.id = id;
    }

    public static CCAccount createAccount(String id) {
        // Replaces the current account without sending a logout event for the old one.
        current = new CCAccount(id);
        return current;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setGameServer(String gameServer) {
        this.gameServer = gameServer;
    }

    /**
     * Uploads a "login" event with the account's fields.
     */
    public static void accountLogin(CCAccount account) {
        // account must not be null: current would already be null when fields() throws a
        // NullPointerException.
        current = account;
        EventUploader.uploadEvent(new EventRecord("login", account.fields()));
    }

    /**
     * Uploads a "logout" event with the current account's fields (none if there is no account).
     */
    public static void accountLogout() {
        // The fields are read before current is cleared, so the event still names the account; a
        // second logout in a row sends empty params.
        JSONObject fields = current == null ? new JSONObject() : current.fields();
        current = null;
        EventUploader.uploadEvent(new EventRecord("logout", fields));
    }

    /**
     * id, name, type, level and server; fields never set are left out, level is 0 then.
     */
    private JSONObject fields() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("name", name);
            object.put("type", accountType);
            // level is always present because an int can't be null, so 0 may mean unset or a real
            // level 0.
            object.put("level", level);
            object.put("server", gameServer);
        } catch (JSONException e) {
            // put with a String key does not throw for these values
        }
        return object;
    }
}
