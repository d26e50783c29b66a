/*
 * Glide target that receives a decoded Palette and forwards it to a PaletteListener. The public
 * constructor asks for the original size in both dimensions. getSize checks the stored dimensions
 * before reporting them to Glide. onResourceReady casts the resource to Palette and calls
 * onPaletteReady only when a listener is set. Load start and failure go straight to the base
 * class.
 */
package com.mivorio.dev19570.app187764;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

public final class PaletteTarget extends BaseTarget {

    private final int width;
    private final int height;

    /**
     * Not final and may be null; a null listener makes onResourceReady drop the palette.
     */
    PaletteListener callback;

    public PaletteTarget(PaletteListener callback) {
        // SIZE_ORIGINAL in both dimensions asks Glide for the source's own size rather than a
        // scaled one.
        this(callback, SIZE_ORIGINAL, SIZE_ORIGINAL);
    }

    private PaletteTarget(PaletteListener callback, int width, int height) {
        this.callback = callback;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    @Override
    public final void getSize(SizeReadyCallback sizeReadyCallback) {
        // Per the message, each dimension must be positive or SIZE_ORIGINAL, so the public
        // constructor's values pass this check.
        if (!Util.isValidDimensions(this.width, this.height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                    + " width: " + this.width + " and height: " + this.height
                    + ", either provide dimensions in the constructor or call override()");
        }
        sizeReadyCallback.onSizeReady(this.width, this.height);
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public final void onResourceReady(Object resource, GlideAnimation transition) {
        // This assumes the request decodes to a Palette; any other resource type throws
        // ClassCastException.
        Palette p = (Palette)resource;
        if(callback != null) {
            callback.onPaletteReady(p);
        }
    }
}
