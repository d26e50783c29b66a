/*
 * Callbacks that receive a generated Palette, either alone or with an index.
 */
package com.mivorio.dev19570.app187764;

import android.support.v7.graphics.Palette;

public interface PaletteListener {
    void onPaletteReady(Palette p);

    void onPaletteReadyAt(Palette p, int index);
}
