/*
 * Glide decoder that reads one Java-serialized SerializablePalette from the stream and returns its
 * palette wrapped in a SimpleResource. It reads the form that SerializedPaletteEncoder writes.
 */
package com.mivorio.dev19570.app187764;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class SerializedPaletteDecoder implements ResourceDecoder {
    private static Resource<Palette> readPalette(InputStream inputStream) throws IOException {
        try {
            // The ObjectInputStream constructor reads the serialization header right away, so a
            // stream missing it fails here.
            ObjectInputStream ois = new ObjectInputStream(inputStream);
            SerializablePalette entry = (SerializablePalette)ois.readObject();
            return new SimpleResource(entry.palette);
        } catch (Exception e) {
            throw new IOException("Cannot read palette", e);
        }
    }

    @Override
    public final Resource decode(Object data, int width, int height) throws IOException {
        return readPalette((InputStream)data);
    }

    @Override
    public final String getId() {
        return SerializedPaletteDecoder.class.getSimpleName();
    }
}
