package com.mivorio.dev19570.app187764;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the zero marker byte that PaletteStreamDecoder looks for, then passes the resource to the
 * wrapped encoder.
 */
public class PaletteResourceEncoder implements com.bumptech.glide.load.f {

    private final com.bumptech.glide.load.f<android.support.v7.d.b> delegate;

    public PaletteResourceEncoder(com.bumptech.glide.load.f<android.support.v7.d.b> delegate) {
        this.delegate = delegate;
    }

    private boolean encodePalette(com.bumptech.glide.load.b.l<android.support.v7.d.b> resource, OutputStream os) {
        try {
            // Marker byte that PaletteStreamDecoder checks for
            os.write(0);
            return delegate.a(resource, os);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public final String a() {
        return PaletteResourceEncoder.class.getSimpleName();
    }

    @Override
    public final boolean a(Object data, OutputStream os) {
        return encodePalette((com.bumptech.glide.load.b.l<android.support.v7.d.b>)data, os);
    }
}
