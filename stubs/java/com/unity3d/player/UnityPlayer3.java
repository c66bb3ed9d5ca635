/*
 * Stand-in for the engine's sized player view: keeps the render and display sizes that
 * SavePowerAndMemory gives it.
 */
package com.unity3d.player;

import android.content.Context;

public class UnityPlayer3 extends UnityPlayer {
    public int _width;
    public int _height;
    public int _displayWidth;
    public int _displayHeight;

    /** The size last given to setScreenSize. */
    public int screenWidth;
    public int screenHeight;

    public UnityPlayer3(final Context context) {
        super(context);
    }

    public void setScreenSize(final int width, final int height, final boolean keep) {
        this.screenWidth = width;
        this.screenHeight = height;
    }
}
