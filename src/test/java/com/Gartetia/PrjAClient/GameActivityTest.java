/*
 * Drives GameActivity under Robolectric and checks the static state that recording classes keep.
 * Each test launches a fresh activity through Launch.game, then asserts on UnityPlayer.calls,
 * UnityPlayer.messages, CCPush fields or ChannelPlugin fields. Because these are static and
 * outlive a test, each one is cleared or reset before the part it checks. The order of entries in
 * calls records the order in which GameActivity forwards lifecycle events to the plugin, the
 * player and the plugin wrapper.
 */
package com.Gartetia.PrjAClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;

import com.Gartetia.PrjAClient.Impl.CustomPluginWrapper;
import com.Gartetia.PrjAClient.Impl.PluginCallbackHandle;
import com.cocos.CCPush;
import com.unity3d.player.SavePowerAndMemory;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayer3;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubs.ChannelPlugin;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * The player is the first child of the activity's content view; the cast fails if anything
     * else is added before it.
     */
    private static UnityPlayer3 player(final GameActivity game) {
        return (UnityPlayer3) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void startShowsPlayerSizedByPreferencesAndForwardsLifecycleInOrder() {
        // Cleared before launch so the list holds only what onCreate through onResume forward.
        UnityPlayer.calls.clear();
        final ActivityController<GameActivity> controller = Launch.game();
        final GameActivity game = controller.get();
        final UnityPlayer3 player = player(game);
        final SharedPreferences prefs = game.getSharedPreferences("playerPrefab", 0);
        // After the first launch First_Play is stored as false, and Low_Quality and a Reso_Ratio
        // of 0.8 are stored.
        assertFalse(prefs.getBoolean("First_Play", true));
        assertTrue(prefs.contains("Low_Quality"));
        assertEquals(0.8f, prefs.getFloat("Reso_Ratio", 0), 0);
        // _displayWidth is the full screen width, while screenWidth follows the render width
        // _width.
        assertEquals(game.getResources().getDisplayMetrics().widthPixels, player._displayWidth);
        assertEquals(player._width, player.screenWidth);
        assertTrue(CCPush.started);
        // The player's init with argument 1 comes before the wrapper init and plugin loading, and
        // resume reaches the plugin before the player and then the wrapper.
        assertEquals(Arrays.asList("player.init(1)", "PluginWrapper.init", "AnySDKActivity.nativeLoadPlugins",
                "plugin.showSplash", "plugin.onResume", "player.resume", "PluginWrapper.onResume"), UnityPlayer.calls);

        UnityPlayer.calls.clear();
        // Restart shows the splash again, and destroy quits the player before the wrapper's
        // onDestroy.
        controller.pause().stop().restart().destroy();
        assertEquals(Arrays.asList("plugin.onPause", "player.pause", "PluginWrapper.onPause", "plugin.onStop",
                "PluginWrapper.onStop", "plugin.onRestart", "PluginWrapper.onRestart", "plugin.showSplash",
                "player.quit", "PluginWrapper.onDestroy"), UnityPlayer.calls);
    }

    @Test
    public void channelCallsReachThePluginAndAnswerTheNamedGameObject() {
        final GameActivity game = Launch.game().get();
        // Callback names are static on PluginCallbackHandle; each answer goes to object SDK, using
        // the method set here and the argument the channel passed.
        PluginCallbackHandle.setGameObject("SDK");
        PluginCallbackHandle.setInitSuccessCallback("InitOk");
        PluginCallbackHandle.setInitFailCallback("InitFail");
        PluginCallbackHandle.setLoginSuccessCallback("LoginOk");
        PluginCallbackHandle.setLoginFailCallback("LoginFail");
        PluginCallbackHandle.setLoginCancelCallback("LoginCancel");
        PluginCallbackHandle.setPaySuccessCallback("PayOk");
        PluginCallbackHandle.setPayFailCallback("PayFail");
        PluginCallbackHandle.setPayCancelCallback("PayCancel");
        PluginCallbackHandle.setLogoutSuccessCallback("LogoutOk");
        UnityPlayer.messages.clear();

        game.init();
        game.login();
        assertTrue(game.isLogined());
        game.pay("order-1");
        // The first pay runs unpaid and answers PayFail; the flag is set back to false afterwards
        // so later tests start unpaid.
        ChannelPlugin.paid = true;
        game.pay("order-2");
        ChannelPlugin.paid = false;
        game.logout();
        assertFalse(game.isLogined());
        assertEquals(Arrays.asList("SDK.InitOk(init)", "SDK.LoginOk(login)", "SDK.PayFail(order-1)",
                "SDK.PayOk(order-2)", "SDK.LogoutOk(logout)"), UnityPlayer.messages);

        game.setUid("u7");
        game.onServerChoose("s3");
        game.showFloatWindow();
        assertTrue(ChannelPlugin.floatWindowShown);
        game.hideFloatWindow();
        assertFalse(ChannelPlugin.floatWindowShown);
        assertEquals("u7", ChannelPlugin.uid);
        assertEquals("s3", ChannelPlugin.serverId);
        // stub is the channel id that the test channel plugin reports.
        assertEquals("stub", game.getChannelId());
    }

    @Test
    public void withoutAPluginTheWrapperAnswersItsDefaults() {
        final GameActivity game = Launch.game().get();
        // Edits the app's meta-data in place, first with no plugin name and then with a class name
        // that cannot be loaded.
        final Bundle metaData = shadowOf(game.getPackageManager())
                .getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData;
        final String plugin = metaData.getString("plugin_name");
        try {
            for (final String name : new String[] {null, "stubs.NoSuchPlugin"}) {
                metaData.putString("plugin_name", name);
                // Clearing the static pluginClass makes getInstance resolve the plugin from the
                // edited meta-data instead of reusing the one from launch.
                ReflectionHelpers.setStaticField(CustomPluginWrapper.class, "pluginClass", null);
                final CustomPluginWrapper wrapper = CustomPluginWrapper.getInstance(game);
                // Without a plugin the wrapper reports an empty channel id, reports not logged in,
                // and sends no message on login.
                assertEquals("", wrapper.getChannelId());
                assertFalse(wrapper.isLogined());
                UnityPlayer.messages.clear();
                wrapper.login();
                assertTrue(UnityPlayer.messages.isEmpty());
            }
        } finally {
            // Restores the original plugin name and calls getInstance with it, so later tests see
            // the launch configuration.
            metaData.putString("plugin_name", plugin);
            CustomPluginWrapper.getInstance(game);
        }
    }

    @Test
    public void anActivityResultWithNoDataReachesThePlugin() {
        final GameActivity game = Launch.game().get();
        UnityPlayer.calls.clear();
        // An intent with null data must still be forwarded, first to the plugin and then to the
        // wrapper, with the request and result codes.
        game.onActivityResult(7, 0, null);
        assertEquals(Arrays.asList("plugin.onActivityResult(7,0)", "PluginWrapper.onActivityResult(7,0)"),
                UnityPlayer.calls);
    }

    @Test
    public void aPushIntentThatReopensTheGameIsReadOnResume() {
        // The activity is paused before the new intent arrives, so the push extras must be read on
        // resume, not only in onCreate.
        final ActivityController<GameActivity> controller = Launch.game().pause();
        controller.newIntent(new Intent().putExtra("push", "m1")).resume();
        assertEquals("m1", CCPush.params.getString("push"));
    }

    @Test
    public void pushCallsChangeAliasAndTagsByTheSplitRules() {
        final GameActivity game = Launch.game().get();
        // The alias is trimmed; deleting with a different account name still clears it.
        game.setPushAccount(" abc ");
        assertEquals("abc", CCPush.alias);
        game.delPushAccount("other");
        assertEquals(null, CCPush.alias);

        // Tags are split on commas as String.split does: an empty middle piece is kept, trailing
        // empty pieces are dropped, and an empty input gives one empty tag.
        game.setPushTag("a,,b");
        assertEquals(Arrays.asList("a", "", "b"), List.copyOf(CCPush.tags));
        // Deleting removes the listed tags, leaving the empty tag from the previous call.
        game.delPushTag("a,b,");
        assertEquals(Arrays.asList(""), List.copyOf(CCPush.tags));
        // Setting replaces the whole tag set rather than adding to it.
        game.setPushTag("x,y,");
        assertEquals(Arrays.asList("x", "y"), List.copyOf(CCPush.tags));
        game.setPushTag("");
        assertEquals(Arrays.asList(""), List.copyOf(CCPush.tags));

        // Reset so the assertion shows that startPush itself starts push, not the launch.
        CCPush.started = false;
        game.startPush();
        assertTrue(CCPush.started);
    }

    @Test
    public void encrySignStrIsTheNativeDigestCutToLength() throws Exception {
        final GameActivity game = Launch.game().get();
        final byte[] md5 = MessageDigest.getInstance("MD5").digest(game.getPackageName().getBytes("UTF-8"));
        // Expected value: the MD5 of the package name as 32 lowercase hex digits, left-padded with
        // zeros by %032x.
        final String digest = String.format("%032x", new BigInteger(1, md5));
        // A length of 8 returns the first 8 digits; 64 is more than the digest's 32, and returns
        // the whole digest.
        assertEquals(digest.substring(0, 8), game.GetEncrySignStr(8));
        assertEquals(digest, game.GetEncrySignStr(64));
        assertEquals(digest, game.signData());
    }

    @Test
    public void playerConfigStoresQualityAndScalesRenderSize() {
        final GameActivity game = Launch.game().get();
        final UnityPlayer3 player = player(game);
        final SavePowerAndMemory spam = SavePowerAndMemory.Instance;
        final SharedPreferences prefs = game.getSharedPreferences("playerPrefab", 0);
        final int width = game.getResources().getDisplayMetrics().widthPixels;
        final int height = game.getResources().getDisplayMetrics().heightPixels;
        final float ratio = prefs.getFloat("Reso_Ratio", 0);

        // Low quality renders at the stored ratio, while the display size stays full; for example,
        // a 1080-pixel-wide screen at 0.8 renders 864 wide.
        spam.SetPlayerConfigToGame(true);
        assertTrue(prefs.getBoolean("Low_Quality", false));
        assertEquals(Arrays.asList((int) (width * ratio), (int) (height * ratio), width, height),
                Arrays.asList(player._width, player._height, player._displayWidth, player._displayHeight));
        assertEquals((int) (height * ratio), player.screenHeight);

        // Turning low quality off sets the render size back to the full display size.
        spam.SetPlayerConfigToGame(false);
        assertFalse(prefs.getBoolean("Low_Quality", true));
        assertEquals(Arrays.asList(width, height, width, height),
                Arrays.asList(player._width, player._height, player._displayWidth, player._displayHeight));
    }
}
