/*
 * Stand-in for the channel framework's plugin wrapper (outside SDK, not rebuilt): records each call
 * in UnityPlayer.calls.
 */
package com.anysdk.framework;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public class PluginWrapper {

    /**
     * AnySDK's wrapper hands these calls to its loaded plugins; here each one only records a name,
     * ignoring activity and intent.
     */
    public static void init(final Activity activity) {
        UnityPlayer.calls.add("PluginWrapper.init");
    }

    public static void onResume() {
        UnityPlayer.calls.add("PluginWrapper.onResume");
    }

    public static void onPause() {
        UnityPlayer.calls.add("PluginWrapper.onPause");
    }

    public static void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        UnityPlayer.calls.add("PluginWrapper.onActivityResult(" + requestCode + "," + resultCode + ")");
    }

    public static void onStop() {
        UnityPlayer.calls.add("PluginWrapper.onStop");
    }

    public static void onRestart() {
        UnityPlayer.calls.add("PluginWrapper.onRestart");
    }

    public static void onNewIntent(final Intent intent) {
        UnityPlayer.calls.add("PluginWrapper.onNewIntent");
    }

    public static void onDestroy() {
        UnityPlayer.calls.add("PluginWrapper.onDestroy");
    }
}
