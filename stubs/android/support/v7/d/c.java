// Stub for palette-v7's obfuscated Target (android.support.v7.d.c): wraps android.support.v7.graphics.Target.
package android.support.v7.d;

import android.support.v7.graphics.Target;

public final class c {
    public static final c a = new c(Target.LIGHT_VIBRANT);
    public static final c b = new c(Target.VIBRANT);
    public static final c c = new c(Target.DARK_VIBRANT);
    public static final c d = new c(Target.LIGHT_MUTED);
    public static final c e = new c(Target.MUTED);
    public static final c f = new c(Target.DARK_MUTED);

    /** Saturation, lightness (minimum, target, maximum) and weights (saturation, lightness, population), read when wrapped. */
    public final float[] g;
    public final float[] h;
    public final float[] i;
    public final boolean j;
    /** The real target that the palette works with. */
    public final Target k;

    public c(Target target) {
        k = target;
        g = new float[] {target.getMinimumSaturation(), target.getTargetSaturation(), target.getMaximumSaturation()};
        h = new float[] {target.getMinimumLightness(), target.getTargetLightness(), target.getMaximumLightness()};
        i = new float[] {target.getSaturationWeight(), target.getLightnessWeight(), target.getPopulationWeight()};
        j = target.isExclusive();
    }
}
