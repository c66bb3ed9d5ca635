/*
 * Stand-in for the channel SDK plugin that CustomPluginWrapper loads by the meta-data plugin_name
 * (a sign-in and billing service, not rebuilt). It answers through the activity it was given,
 * sdkCallbackListener(callbackName, message): init, login and logout succeed; pay answers unpaid
 * through the pay-fail name unless a test's own call has set `paid`. Its lifecycle calls are kept
 * in UnityPlayer.calls.
 */
package stubs;

import android.content.Context;
import android.content.Intent;

import com.Gartetia.PrjAClient.GameActivityNoAnySDK;
import com.unity3d.player.UnityPlayer;

public class ChannelPlugin {
    /** Only a test's own call sets this: the stand-in never takes payment. */
    public static boolean paid = false;

    private GameActivityNoAnySDK activity;
    private boolean logined = false;
    /** What the client told the channel, for a caller to read. */
    public static String uid;
    public static String serverId;
    public static boolean floatWindowShown = false;

    public ChannelPlugin() {
    }

    public void showSplash(final Context context) {
        this.activity = (GameActivityNoAnySDK) context;
        UnityPlayer.calls.add("plugin.showSplash");
    }

    public void init(final Context context, final String success, final String fail) {
        this.activity = (GameActivityNoAnySDK) context;
        this.activity.sdkCallbackListener(success, "init");
    }

    public void login(final String success, final String fail, final String cancel) {
        this.logined = true;
        this.activity.sdkCallbackListener(success, "login");
    }

    public Boolean isLogined() {
        return this.logined;
    }

    public void pay(final String info, final String success, final String fail, final String cancel) {
        this.activity.sdkCallbackListener(paid ? success : fail, info);
    }

    public void logout(final String success) {
        this.logined = false;
        this.activity.sdkCallbackListener(success, "logout");
    }

    public void onResume() {
        UnityPlayer.calls.add("plugin.onResume");
    }

    public void onPause() {
        UnityPlayer.calls.add("plugin.onPause");
    }

    public void onRestart() {
        UnityPlayer.calls.add("plugin.onRestart");
    }

    public void onStop() {
        UnityPlayer.calls.add("plugin.onStop");
    }

    public void onServerChoose(final String serverId) {
        ChannelPlugin.serverId = serverId;
    }

    public void onActivityResult(final Integer requestCode, final Integer resultCode, final Intent data) {
        UnityPlayer.calls.add("plugin.onActivityResult(" + requestCode + "," + resultCode + ")");
    }

    public void setUid(final String uid) {
        ChannelPlugin.uid = uid;
    }

    public String getChannelId() {
        return "stub";
    }

    public void showFloatWindow() {
        floatWindowShown = true;
    }

    public void hideFloatWindow() {
        floatWindowShown = false;
    }
}
