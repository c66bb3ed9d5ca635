/*
 * Picks and applies a rendering resolution for the Unity player from device memory and screen
 * density. getInstance must run first with an Activity, because the constructor reads display
 * metrics and SharedPreferences from it. InitPlayerConfigToGame settles the stored quality
 * settings once, on the first launch. It then hands the stored Low_Quality flag to
 * SetPlayerConfigToGame, which persists the flag, scales the display size by the stored ratio when
 * the flag is set, and pushes both sizes into the shared UnityPlayer3.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class SavePowerAndMemory {
    private static Activity mActivity = null;
    public static SavePowerAndMemory Instance = null;
    private static UnityPlayer3 mUnityPlayer = null;
    /**
     * Render size chosen by SetPlayerConfigToGame; it equals org_width/org_height unless low
     * quality scaled it down.
     */
    public int height;
    /**
     * Holds the Low_Quality value that was stored before the latest SetPlayerConfigToGame call
     * wrote its argument.
     */
    public boolean config_Trigger;
    private int dpi;
    public int org_height;
    public int org_width;
    private SharedPreferences playerPrefab;
    public int width;

    private SavePowerAndMemory() {
        this.config_Trigger = false;
        this.playerPrefab = mActivity.getSharedPreferences("playerPrefab", Context.MODE_PRIVATE);
        this.org_width = mActivity.getResources().getDisplayMetrics().widthPixels;
        this.org_height = mActivity.getResources().getDisplayMetrics().heightPixels;
        this.dpi = mActivity.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Maps density to a resolution ratio: up to 300 dpi gives 0.8, 301 to 400 gives 0.7, above 400
     * gives 0.5. The 1.0 start value is never returned, since the three branches cover every int.
     */
    private float getResoRatio(int dpi) {
        float resoRatio = 1.0f;
        if (dpi <= 300) {
            resoRatio = 0.8f;
        } else if (dpi > 300 && dpi <= 400) {
            resoRatio = 0.7f;
        } else if (dpi > 400) {
            resoRatio = 0.5f;
        }
        return resoRatio;
    }

    /**
     * Only the first call stores the context and player; later calls return the existing instance
     * and ignore their arguments. The context is cast to Activity.
     */
    public static SavePowerAndMemory getInstance(Context context, UnityPlayer3 unityPlayer3) {
        if (Instance == null) {
            mActivity = (Activity) context;
            mUnityPlayer = unityPlayer3;
            Instance = new SavePowerAndMemory();
        }
        return Instance;
    }

    /**
     * Reads the MemTotal kilobyte figure from the first line of /proc/meminfo, converts it to
     * bytes and divides by 1,000,000 to get megabytes. For example, 2000000 kB becomes
     * 2,048,000,000 bytes and returns 2048. On IOException it returns 0.
     */
    private int getTotalMemory() {
        String[] tokens;
        long totalMemory = 0;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(fileReader, 8192);
            String firstLine = reader.readLine();
            tokens = firstLine.split("\\s+");
            for (String num : tokens) {
                Log.i(firstLine, num + "\t");
            }
            totalMemory = (long) Integer.parseInt(tokens[1]) * 1024;
            reader.close();
        } catch (IOException e) {
        }
        return (int) (totalMemory / 1000000);
    }

    public void InitPlayerConfigToGame() {
        if (this.playerPrefab.getBoolean("First_Play", true)) {
            SharedPreferences.Editor editor = this.playerPrefab.edit();
            // Under 1024 MB counts as low memory, and a failed memory read (0) also lands in this
            // branch.
            if (getTotalMemory() < 1024) {
                editor.putBoolean("Low_Quality", true);
            } else {
                editor.putBoolean("Low_Quality", false);
            }
            editor.putFloat("Reso_Ratio", getResoRatio(this.dpi));
            editor.putBoolean("First_Play", false);
            editor.commit();
        }
        // Runs on every launch, so the saved choice, or one changed later, is reapplied each time.
        SetPlayerConfigToGame(this.playerPrefab.getBoolean("Low_Quality", false));
    }

    public void SetPlayerConfigToGame(boolean status) {
        this.config_Trigger = this.playerPrefab.getBoolean("Low_Quality", false);
        // Writes only when the flag actually changes, so repeated calls with the same value cause
        // no commit.
        if (this.config_Trigger != status) {
            SharedPreferences.Editor editor = this.playerPrefab.edit();
            editor.putBoolean("Low_Quality", status);
            editor.commit();
        }
        if (status) {
            // Example: with Reso_Ratio 0.5, a 1080x2340 display renders at 540x1170; the int cast
            // truncates any fraction.
            float scale = this.playerPrefab.getFloat("Reso_Ratio", 1.0f);
            this.width = (int) (this.org_width * scale);
            this.height = (int) (this.org_height * scale);
        } else {
            this.width = this.org_width;
            this.height = this.org_height;
        }
        mUnityPlayer._width = this.width;
        mUnityPlayer._height = this.height;
        // The real display size is passed separately from the possibly reduced render size.
        mUnityPlayer._displayWidth = this.org_width;
        mUnityPlayer._displayHeight = this.org_height;
        mUnityPlayer.setScreenSize(mUnityPlayer._width, mUnityPlayer._height, true);
    }
}
