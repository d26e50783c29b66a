package com.mivorio.dev19570.app187764;

/**
 * Palette callbacks. PaletteTarget calls only onPaletteReady, never the indexed variant.
 */
public interface PaletteListener {
    void onPaletteReady(android.support.v7.d.b p);

    void onPaletteReadyAt(android.support.v7.d.b p, int index);
}
