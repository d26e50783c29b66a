/*
 * Contract for storing and fetching a Palette keyed by page number.
 */
package com.mivorio.dev19570.app187764;

import android.support.v7.graphics.Palette;

public interface PaletteCache {
    void setPalette(int pageNumber, Palette palette);
    Palette getPalette(int pageNumber);
}
