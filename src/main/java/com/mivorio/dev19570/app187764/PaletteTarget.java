package com.mivorio.dev19570.app187764;

import android.graphics.drawable.Drawable;

/**
 * Glide target that hands a loaded palette to a PaletteListener. With a null listener the result
 * is dropped.
 */
public final class PaletteTarget extends com.bumptech.glide.f.b.a {

    private final int width;
    private final int height;

    PaletteListener callback;

    public PaletteTarget(PaletteListener callback) {
        // Both dimensions are Target#SIZE_ORIGINAL
        this(callback, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    private PaletteTarget(PaletteListener callback, int width, int height) {
        this.callback = callback;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void a(Drawable placeholder) {
        super.a(placeholder);
    }

    @Override
    public final void a(com.bumptech.glide.f.b.g sizeReadyCallback) {
        // Reports the fixed size right away. Dimensions that fail the check throw instead of
        // reaching the callback.
        if (!com.bumptech.glide.h.h.a(this.width, this.height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                    + " width: " + this.width + " and height: " + this.height
                    + ", either provide dimensions in the constructor or call override()");
        }
        sizeReadyCallback.a(this.width, this.height);
    }

    @Override
    public final void a(Exception e, Drawable errorDrawable) {
        super.a(e, errorDrawable);
    }

    @Override
    public final void a(Object resource, com.bumptech.glide.f.a.c transition) {
        // The cast fails with ClassCastException if the load produced any other type.
        android.support.v7.d.b p = (android.support.v7.d.b)resource;
        if(callback != null) {
            callback.onPaletteReady(p);
        }
    }
}
