/*
 * Stand-in for the channel framework's plugin loader (native in the real SDK, plain Java here):
 * records the call in UnityPlayer.calls.
 */
package com.anysdk.framework.unity;

import com.unity3d.player.UnityPlayer;

public class AnySDKActivity {

    public static void nativeLoadPlugins() {
        UnityPlayer.calls.add("AnySDKActivity.nativeLoadPlugins");
    }
}
