/*
 * Decodes a Glide input stream into a Palette, accepting either raw image bytes or a palette
 * written after a zero marker byte, as PaletteResourceEncoder produces. decodeStream peeks at the
 * first byte and rewinds. For image data it decodes a bitmap with the bitmap decoder and generates
 * a palette over the eight custom targets. Otherwise it consumes the marker and hands the rest of
 * the stream to the palette decoder.
 */
package com.mivorio.dev19570.app187764;

import android.graphics.Bitmap;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PaletteStreamDecoder implements ResourceDecoder {

    private final ResourceDecoder<InputStream, Palette> paletteDecoder;
    private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

    public PaletteStreamDecoder(ResourceDecoder<InputStream, Palette> paletteDecoder, ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    private Resource<Palette> decodeStream(InputStream inputStream, int width, int height) throws IOException {
        // The one-byte peek needs mark and reset, so a stream without mark support is wrapped in a
        // BufferedInputStream.
        if(!inputStream.markSupported()) {
            inputStream = new BufferedInputStream(inputStream);
        }
        if(!inputStream.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }
        // Reset returns here, so the bitmap decoder sees the whole image including its first byte.
        // An empty stream reads -1, which is not zero and so counts as image data.
        inputStream.mark(1);
        // A leading zero byte marks a serialized palette; anything else is image data
        boolean isBitmap = inputStream.read() != 0;
        inputStream.reset();

        if(isBitmap) {
            // The targets are cleared before the eight custom ones are added, so the palette is
            // scored only against those eight.
            Resource<Bitmap> rootResource = bitmapDecoder.decode(inputStream, width, height);
            try {
                Palette.Builder generator = new Palette.Builder(rootResource.get());
                Palette p = generator.clearTargets().addTarget(CustomTargets.FIRST).addTarget(CustomTargets.SECOND).addTarget(CustomTargets.THIRD).addTarget(CustomTargets.FOURTH).addTarget(CustomTargets.FIFTH).addTarget(CustomTargets.SIXTH).addTarget(CustomTargets.SEVENTH).addTarget(CustomTargets.EIGHTH).generate();
                // If the first build gives no swatches, build once more from the same bitmap and
                // targets, with the builder's filters cleared first.
                if (p.getSwatches().isEmpty()) {
                    generator = new Palette.Builder(rootResource.get()).clearTargets().addTarget(CustomTargets.FIRST).addTarget(CustomTargets.SECOND).addTarget(CustomTargets.THIRD).addTarget(CustomTargets.FOURTH).addTarget(CustomTargets.FIFTH).addTarget(CustomTargets.SIXTH).addTarget(CustomTargets.SEVENTH).addTarget(CustomTargets.EIGHTH);
                    generator.clearFilters();
                    p = generator.generate();
                }
                return new SimpleResource(p);
            }finally {
                // The decoded bitmap resource is recycled once palette generation ends, whether it
                // returned normally or threw.
                rootResource.recycle();
            }
        }

        // After the reset this reads the marker byte again and consumes it, so the palette decoder
        // starts at the serialized data; a non-zero value throws IOException.
        int marker = inputStream.read();
        if(marker != 0) {
            throw new IOException("Cannot read palette magic.");
        }
        return paletteDecoder.decode(inputStream, width, height);
    }

    @Override
    public final Resource decode(Object source, int width, int height) throws IOException {
        // The source must be an InputStream; any other type throws ClassCastException.
        return decodeStream((InputStream)source, width, height);
    }

    @Override
    public final String getId() {
        return PaletteStreamDecoder.class.getSimpleName();
    }
}
