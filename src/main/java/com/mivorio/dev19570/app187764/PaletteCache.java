package com.mivorio.dev19570.app187764;

/**
 * Stores and returns palettes keyed by page number.
 */
public interface PaletteCache {
    void setPalette(int pageNumber, android.support.v7.d.b palette);
    android.support.v7.d.b getPalette(int pageNumber);
}
