/*
 * The client's start: launches GameActivity under Robolectric as Android launches it, calls it the
 * way the engine's scripts do, takes it through resume, pause, stop, restart and destroy, and
 * prints what the game side received and what the stand-ins recorded.
 * Run: mvn -q test -Dtest=Start
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.Gartetia.PrjAClient.GameActivity;
import com.Gartetia.PrjAClient.Impl.PluginCallbackHandle;
import com.cocos.CCPush;
import com.unity3d.player.SavePowerAndMemory;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        final LoopbackServer collector = new LoopbackServer();
        final android.app.Application app = RuntimeEnvironment.getApplication();
        // Set before the activity is built, so events from launch go straight to the collector
        // instead of into the cache.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("valnetec_upload_url", collector.url("/collect"));
        // A MAIN/LAUNCHER intent naming GameActivity, so the activity receives the intent a
        // launcher start would give it.
        final Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, GameActivity.class.getName());
        // setup() takes the activity through create, start, post-create, resume and visible,
        // leaving it resumed.
        final ActivityController<GameActivity> controller =
                Robolectric.buildActivity(GameActivity.class, launch).setup();
        final GameActivity game = controller.get();

        PluginCallbackHandle.setGameObject("SDKManager");
        PluginCallbackHandle.setInitSuccessCallback("OnInitSuccess");
        PluginCallbackHandle.setInitFailCallback("OnInitFail");
        PluginCallbackHandle.setLoginSuccessCallback("OnLoginSuccess");
        PluginCallbackHandle.setLoginFailCallback("OnLoginFail");
        PluginCallbackHandle.setLoginCancelCallback("OnLoginCancel");
        PluginCallbackHandle.setPaySuccessCallback("OnPaySuccess");
        PluginCallbackHandle.setPayFailCallback("OnPayFail");
        PluginCallbackHandle.setPayCancelCallback("OnPayCancel");
        PluginCallbackHandle.setLogoutSuccessCallback("OnLogoutSuccess");
        game.init();
        game.login();
        game.pay("{\"productId\":\"gem_60\"}");
        game.logout();
        game.setAccount("{\"Account_Id\":\"10001\",\"Account_Name\":\"hero\",\"Account_Operate\":\"Login\"}");
        game.setPushTag("vip,cn");
        System.out.println("sign(8): " + game.GetEncrySignStr(8));

        // From resumed: pause and stop, come back through restart and resume, then pause, stop and
        // destroy for good.
        controller.pause().stop().restart().resume().pause().stop().destroy();
        // Waits up to 5 s for five uploads but never fails; the count printed at the end shows how
        // many arrived.
        collector.await(5, 5000);
        collector.stop();

        System.out.println("game received:");
        for (final String message : UnityPlayer.messages) {
            System.out.println("  " + message);
        }
        System.out.println("lifecycle: " + UnityPlayer.calls);
        // Throws if nothing during launch created SavePowerAndMemory.Instance.
        System.out.println("player size: " + SavePowerAndMemory.Instance.width + "x" + SavePowerAndMemory.Instance.height);
        System.out.println("push: started=" + CCPush.started + " alias=" + CCPush.alias + " tags=" + CCPush.tags);
        System.out.println("collector received " + collector.received().size() + " uploads");
    }
}
