/*
 * Holds a static app-wide primary colour and a per-instance colour set through setColor.
 */
package com.mivorio.dev19570.app187764;

/**
 * Colours of the list: the app-wide primary colour (0 while none is set) and an adapter's own.
 */
public class ThemeColors {

    public static int primary;

    private int color;

    public void setColor(int color) {
        this.color = color;
    }
}
