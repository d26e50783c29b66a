/*
 * Defines eight palette Targets as saturation and lightness windows built by one helper. The first
 * four accept saturation 0.35 to 1 and the last four 0 to 0.4, and all eight step through the same
 * four lightness windows aimed at 0.15, 0.4, 0.6 and 0.85. The windows overlap, so a swatch with
 * saturation 0.38 and lightness 0.25 fits FIRST, SECOND, FIFTH and SIXTH.
 */
package com.mivorio.dev19570.app187764;

import android.support.v7.graphics.Target;

/**
 * The eight palette targets that PaletteStreamDecoder asks for: vibrant (FIRST to FOURTH) and
 * muted (FIFTH to EIGHTH) colours, each from dark to light.
 */
public final class CustomTargets {
    public static final Target FIRST = target(0.35f, 1f, 1f, 0f, 0.15f, 0.3f);
    public static final Target SECOND = target(0.35f, 1f, 1f, 0.2f, 0.4f, 0.55f);
    public static final Target THIRD = target(0.35f, 1f, 1f, 0.45f, 0.6f, 0.8f);
    public static final Target FOURTH = target(0.35f, 1f, 1f, 0.7f, 0.85f, 1f);
    public static final Target FIFTH = target(0f, 0.3f, 0.4f, 0f, 0.15f, 0.3f);
    public static final Target SIXTH = target(0f, 0.3f, 0.4f, 0.2f, 0.4f, 0.55f);
    public static final Target SEVENTH = target(0f, 0.3f, 0.4f, 0.45f, 0.6f, 0.8f);
    public static final Target EIGHTH = target(0f, 0.3f, 0.4f, 0.7f, 0.85f, 1f);

    private CustomTargets() {
    }

    private static Target target(float minSat, float sat, float maxSat, float minLight, float light, float maxLight) {
        return new Target.Builder()
                .setMinimumSaturation(minSat).setTargetSaturation(sat).setMaximumSaturation(maxSat)
                .setMinimumLightness(minLight).setTargetLightness(light).setMaximumLightness(maxLight)
                .build();
    }
}
