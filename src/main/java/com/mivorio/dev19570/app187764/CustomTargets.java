package com.mivorio.dev19570.app187764;

import android.support.v7.graphics.Target;

/**
 * The eight palette targets that PaletteStreamDecoder asks for: vibrant (FIRST to FOURTH) and
 * muted (FIFTH to EIGHTH) colours, each from dark to light.
 */
public final class CustomTargets {
    public static final android.support.v7.d.c FIRST = target(0.35f, 1f, 1f, 0f, 0.15f, 0.3f);
    public static final android.support.v7.d.c SECOND = target(0.35f, 1f, 1f, 0.2f, 0.4f, 0.55f);
    public static final android.support.v7.d.c THIRD = target(0.35f, 1f, 1f, 0.45f, 0.6f, 0.8f);
    public static final android.support.v7.d.c FOURTH = target(0.35f, 1f, 1f, 0.7f, 0.85f, 1f);
    public static final android.support.v7.d.c FIFTH = target(0f, 0.3f, 0.4f, 0f, 0.15f, 0.3f);
    public static final android.support.v7.d.c SIXTH = target(0f, 0.3f, 0.4f, 0.2f, 0.4f, 0.55f);
    public static final android.support.v7.d.c SEVENTH = target(0f, 0.3f, 0.4f, 0.45f, 0.6f, 0.8f);
    public static final android.support.v7.d.c EIGHTH = target(0f, 0.3f, 0.4f, 0.7f, 0.85f, 1f);

    private CustomTargets() {
    }

    private static android.support.v7.d.c target(float minSat, float sat, float maxSat, float minLight, float light, float maxLight) {
        return new android.support.v7.d.c(new Target.Builder()
                .setMinimumSaturation(minSat).setTargetSaturation(sat).setMaximumSaturation(maxSat)
                .setMinimumLightness(minLight).setTargetLightness(light).setMaximumLightness(maxLight)
                .build());
    }
}
