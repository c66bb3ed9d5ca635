/*
 * Checks that SavePowerAndMemory, set up on a Robolectric activity with a UnityPlayer3, writes a
 * resolution ratio chosen by screen density to the playerPrefab preferences under Reso_Ratio.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavePowerAndMemoryTest {

    @Test
    public void firstPlayStoresTheRatioOfTheDpiBand() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each pair sits on either side of a band edge: 300 gives 0.8 and 301 gives 0.7, then 400
        // gives 0.7 and 401 gives 0.5.
        final int[] dpis = {300, 301, 400, 401};
        final float[] ratios = {0.8f, 0.7f, 0.7f, 0.5f};
        for (int i = 0; i < dpis.length; i++) {
            // Clears the stored ratio so the previous pass's value can't satisfy this pass's
            // assertion.
            activity.getSharedPreferences("playerPrefab", 0).edit().clear().commit();
            activity.getResources().getDisplayMetrics().densityDpi = dpis[i];
            // Resets the static Instance so each pass goes through getInstance from scratch, with
            // the new density.
            SavePowerAndMemory.Instance = null;
            SavePowerAndMemory.getInstance(activity, new UnityPlayer3(activity)).InitPlayerConfigToGame();
            // A delta of 0 demands exact equality, and a missing key reads as 0, which always
            // fails.
            assertEquals(ratios[i], activity.getSharedPreferences("playerPrefab", 0).getFloat("Reso_Ratio", 0), 0);
        }
    }
}
