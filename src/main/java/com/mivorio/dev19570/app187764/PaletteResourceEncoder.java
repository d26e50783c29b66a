/*
 * Writes a palette into a Glide cache stream by emitting a single zero byte and then handing the
 * resource to the wrapped encoder. PaletteStreamDecoder peeks at that first byte to tell a cached
 * palette apart from raw image bytes.
 */
package com.mivorio.dev19570.app187764;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteResourceEncoder implements ResourceEncoder {

    private final ResourceEncoder<Palette> delegate;

    public PaletteResourceEncoder(ResourceEncoder<Palette> delegate) {
        this.delegate = delegate;
    }

    /**
     * An IOException while writing the marker returns false without calling the delegate;
     * otherwise the delegate's own result is returned.
     */
    private boolean encodePalette(Resource<Palette> resource, OutputStream os) {
        try {
            // Marker byte that PaletteStreamDecoder checks for
            os.write(0);
            return delegate.encode(resource, os);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public final String getId() {
        // The simple class name is the id Glide associates with this encoder.
        return PaletteResourceEncoder.class.getSimpleName();
    }

    @Override
    public final boolean encode(Object data, OutputStream os) {
        // The unchecked cast expects a Resource holding a Palette; anything that is not a Resource
        // throws ClassCastException here.
        return encodePalette((Resource<Palette>)data, os);
    }
}
