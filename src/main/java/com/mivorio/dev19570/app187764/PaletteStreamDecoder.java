package com.mivorio.dev19570.app187764;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.c_2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decides between decoding image data and reading a stored palette by peeking at the first byte of
 * the stream.
 */
public class PaletteStreamDecoder implements com.bumptech.glide.load.e {

    private final com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder;
    private final com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder;

    public PaletteStreamDecoder(com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder, com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    private com.bumptech.glide.load.b.l<android.support.v7.d.b> decodeStream(InputStream inputStream, int width, int height) throws IOException {
        // Peeking needs mark/reset, so streams without it are wrapped in a BufferedInputStream.
        if(!inputStream.markSupported()) {
            inputStream = new BufferedInputStream(inputStream);
        }
        if(!inputStream.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }
        // Only one byte is read before reset, so a read limit of 1 is enough.
        inputStream.mark(1);
        // A leading zero byte marks a serialized palette; anything else is image data
        boolean isBitmap = inputStream.read() != 0;
        // Rewinds so the chosen decoder sees the stream from its first byte. An empty stream reads
        // -1 and takes the image path.
        inputStream.reset();

        if(isBitmap) {
            com.bumptech.glide.load.b.l<Bitmap> rootResource = bitmapDecoder.a(inputStream, width, height);
            try {
                android.support.v7.d.b.a generator = new android.support.v7.d.b.a(rootResource.a());
                android.support.v7.d.b p = generator.a().a(CustomTargets.FIRST).a(CustomTargets.SECOND).a(CustomTargets.THIRD).a(CustomTargets.FOURTH).a(CustomTargets.FIFTH).a(CustomTargets.SIXTH).a(CustomTargets.SEVENTH).a(CustomTargets.EIGHTH).b();
                // If the first build gives an empty a, build once more from the same bitmap and
                // targets, with the builder's a cleared first.
                if (p.a.isEmpty()) {
                    generator = new android.support.v7.d.b.a(rootResource.a()).a().a(CustomTargets.FIRST).a(CustomTargets.SECOND).a(CustomTargets.THIRD).a(CustomTargets.FOURTH).a(CustomTargets.FIFTH).a(CustomTargets.SIXTH).a(CustomTargets.SEVENTH).a(CustomTargets.EIGHTH);
                    generator.a.clear();
                    p = generator.b();
                }
                return new c_2(p);
            }finally {
                // Runs whether the build succeeds or throws.
                rootResource.c();
            }
        }

        // After reset the marker byte is still unread, so it is consumed and checked here before
        // the rest goes to the palette decoder.
        int val = inputStream.read();
        if(val != 0) {
            throw new IOException("Cannot read palette magic.");
        }
        return paletteDecoder.a(inputStream, width, height);
    }

    @Override
    public final com.bumptech.glide.load.b.l a(Object source, int width, int height) throws IOException {
        return decodeStream((InputStream)source, width, height);
    }

    @Override
    public final String a() {
        return PaletteStreamDecoder.class.getSimpleName();
    }
}
