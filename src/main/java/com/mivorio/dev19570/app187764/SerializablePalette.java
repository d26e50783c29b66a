package com.mivorio.dev19570.app187764;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serializable holder for one palette. SerializedPaletteDecoder reads the palette field directly
 * after deserializing.
 */
final class SerializablePalette implements Serializable {
    transient Palette palette;

    /**
     * Maps a key built from each target's fields back to that target. It covers the six Target
     * constants and the eight custom targets.
     */
    private static final Map<String, Target> targetsByKey = new HashMap<>();
    static {
        targetsByKey.put(buildKey(Target.VIBRANT), Target.VIBRANT);
        targetsByKey.put(buildKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
        targetsByKey.put(buildKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
        targetsByKey.put(buildKey(Target.MUTED), Target.MUTED);
        targetsByKey.put(buildKey(Target.DARK_MUTED), Target.DARK_MUTED);
        targetsByKey.put(buildKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);
        targetsByKey.put(buildKey(CustomTargets.FIRST), CustomTargets.FIRST);
        targetsByKey.put(buildKey(CustomTargets.SECOND), CustomTargets.SECOND);
        targetsByKey.put(buildKey(CustomTargets.THIRD), CustomTargets.THIRD);
        targetsByKey.put(buildKey(CustomTargets.FOURTH), CustomTargets.FOURTH);
        targetsByKey.put(buildKey(CustomTargets.FIFTH), CustomTargets.FIFTH);
        targetsByKey.put(buildKey(CustomTargets.SIXTH), CustomTargets.SIXTH);
        targetsByKey.put(buildKey(CustomTargets.SEVENTH), CustomTargets.SEVENTH);
        targetsByKey.put(buildKey(CustomTargets.EIGHTH), CustomTargets.EIGHTH);
    }

    public SerializablePalette(Palette palette) {
        this.palette = palette;
    }

    /**
     * Writes the swatches (colour and population) and the key of each target, in order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeInt(palette.getSwatches().size());
        for (Palette.Swatch swatch : palette.getSwatches()) {
            out.writeInt(swatch.getRgb());
            out.writeInt(swatch.getPopulation());
        }
        out.writeInt(palette.getTargets().size());
        for (Target target : palette.getTargets()) {
            out.writeUTF(buildKey(target));
        }
    }

    /**
     * Rebuilds the palette from the swatches, with the same target constants (looked up by key),
     * so that it picks the same swatch for each target as the original did.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        List<Palette.Swatch> swatches = new ArrayList<>();
        for (int n = in.readInt(); n > 0; n--) {
            swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
        }
        Palette.Builder builder = new Palette.Builder(swatches);
        for (int n = in.readInt(); n > 0; n--) {
            builder.addTarget(targetsByKey.get(in.readUTF()));
        }
        palette = builder.generate();
    }

    /**
     * Joins the exclusive flag, the weights, the lightness and the saturation values with
     * underscores in a fixed order. Targets equal in all ten values give the same key, and the
     * later put replaces the earlier one.
     */
    private static String buildKey(Target target) {
        return target.isExclusive() + "_" + target.getPopulationWeight() + "_" + target.getLightnessWeight() + "_" + target.getMinimumLightness() + "_" + target.getTargetLightness() + "_" + target.getMaximumLightness()
                + "_" + target.getSaturationWeight() + "_" + target.getMinimumSaturation() + "_" + target.getTargetSaturation() + "_" + target.getMaximumSaturation();
    }
}
