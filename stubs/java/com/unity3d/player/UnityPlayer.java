/*
 * Stand-in for the engine's player view (the engine is not rebuilt here): a plain FrameLayout that
 * records what the client asks of it. UnitySendMessage logs each message and keeps it in
 * `messages`; the lifecycle calls of the player and of the other stand-ins are kept in `calls`.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity = null;

    /** Each message sent to the game, as "gameObject.method(message)". */
    public static final List<String> messages = new CopyOnWriteArrayList<String>();
    /** Each lifecycle call the stand-ins received, in order. */
    public static final List<String> calls = new CopyOnWriteArrayList<String>();

    public UnityPlayer(final Context context) {
        super(context);
        currentActivity = (Activity) context;
    }

    /**
     * In Unity this hands the message to the named object's script method; here nothing reaches a
     * game.
     */
    public static void UnitySendMessage(final String gameObject, final String method, final String message) {
        Log.d("UnityPlayer", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
        messages.add(gameObject + "." + method + "(" + message + ")");
    }

    /** The application's meta-data, empty when it has none. */
    public Bundle getSettings() {
        try {
            final Bundle metaData = getContext().getPackageManager().getApplicationInfo(
                    getContext().getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? new Bundle() : metaData;
        } catch (final PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    public void init(final int glesMode, final boolean trueColor8888) {
        calls.add("player.init(" + glesMode + ")");
    }

    /**
     * Unity's player acts on quit, pause and resume; here they only record the call.
     */
    public void quit() {
        calls.add("player.quit");
    }

    public void pause() {
        calls.add("player.pause");
    }

    public void resume() {
        calls.add("player.resume");
    }

    public void configurationChanged(final Configuration newConfig) {
        calls.add("player.configurationChanged");
    }

    public void windowFocusChanged(final boolean hasFocus) {
        calls.add("player.windowFocusChanged(" + hasFocus + ")");
    }
}
