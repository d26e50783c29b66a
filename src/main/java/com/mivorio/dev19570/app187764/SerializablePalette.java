package com.mivorio.dev19570.app187764;

import android.support.v7.graphics.Palette;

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
    transient android.support.v7.d.b palette;

    /**
     * Maps a key built from each target's fields back to that target. It covers the six c
     * constants and the eight custom targets.
     */
    private static final Map<String, android.support.v7.d.c> swatchKeys = new HashMap<>();
    static {
        swatchKeys.put(buildKey(android.support.v7.d.c.b), android.support.v7.d.c.b);
        swatchKeys.put(buildKey(android.support.v7.d.c.a), android.support.v7.d.c.a);
        swatchKeys.put(buildKey(android.support.v7.d.c.c), android.support.v7.d.c.c);
        swatchKeys.put(buildKey(android.support.v7.d.c.e), android.support.v7.d.c.e);
        swatchKeys.put(buildKey(android.support.v7.d.c.f), android.support.v7.d.c.f);
        swatchKeys.put(buildKey(android.support.v7.d.c.d), android.support.v7.d.c.d);
        swatchKeys.put(buildKey(CustomTargets.FIRST), CustomTargets.FIRST);
        swatchKeys.put(buildKey(CustomTargets.SECOND), CustomTargets.SECOND);
        swatchKeys.put(buildKey(CustomTargets.THIRD), CustomTargets.THIRD);
        swatchKeys.put(buildKey(CustomTargets.FOURTH), CustomTargets.FOURTH);
        swatchKeys.put(buildKey(CustomTargets.FIFTH), CustomTargets.FIFTH);
        swatchKeys.put(buildKey(CustomTargets.SIXTH), CustomTargets.SIXTH);
        swatchKeys.put(buildKey(CustomTargets.SEVENTH), CustomTargets.SEVENTH);
        swatchKeys.put(buildKey(CustomTargets.EIGHTH), CustomTargets.EIGHTH);
    }

    public SerializablePalette(android.support.v7.d.b palette) {
        this.palette = palette;
    }

    /**
     * Writes the swatches (colour and population) and the key of each target, in order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeInt(palette.a.size());
        for (Palette.Swatch swatch : palette.a) {
            out.writeInt(swatch.getRgb());
            out.writeInt(swatch.getPopulation());
        }
        out.writeInt(palette.b.size());
        for (android.support.v7.d.c target : palette.b) {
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
        android.support.v7.d.b.a builder = new android.support.v7.d.b.a(swatches);
        for (int n = in.readInt(); n > 0; n--) {
            builder.a(swatchKeys.get(in.readUTF()));
        }
        palette = builder.b();
    }

    /**
     * Joins j and the i, h and g entries with underscores in a fixed order. Targets equal in all
     * ten values give the same key, and the later put replaces the earlier one.
     */
    private static String buildKey(android.support.v7.d.c swatch) {
        return swatch.j + "_" + swatch.i[2] + "_" + swatch.i[1] + "_" + swatch.h[0] + "_" + swatch.h[1] + "_" + swatch.h[2]
                + "_" + swatch.i[0] + "_" + swatch.g[0] + "_" + swatch.g[1] + "_" + swatch.g[2];
    }
}
