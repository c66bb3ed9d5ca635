/*
 * Starts GameActivity from a launcher intent through Robolectric's full start-up. The static
 * player and SavePowerAndMemory.Instance live on between tests in one JVM, so both are nulled
 * first to make the activity create them again.
 */
package com.Gartetia.PrjAClient;

import android.content.Intent;

import com.unity3d.player.SavePowerAndMemory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Launches GameActivity as Android does in a new process, whose player and SavePowerAndMemory are new. */
public final class Launch {

    public static ActivityController<GameActivity> game() {
        ReflectionHelpers.setStaticField(GameActivityNoAnySDK.class, "mUnityPlayer", null);
        SavePowerAndMemory.Instance = null;
        final Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), GameActivity.class.getName());
        // setup runs create, start, resume and visible, so callers receive an activity that is
        // already resumed.
        return Robolectric.buildActivity(GameActivity.class, launch).setup();
    }
}
