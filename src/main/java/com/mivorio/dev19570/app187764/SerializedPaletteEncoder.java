/*
 * Glide encoder whose output SerializedPaletteDecoder reads back; encode casts the data and
 * delegates to writePalette.
 */
package com.mivorio.dev19570.app187764;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Wraps the resource's palette in a SerializablePalette and writes it with Java serialization.
 */
public class SerializedPaletteEncoder implements ResourceEncoder {
    /**
     * Any IOException, including one from writing the stream header inside the ObjectOutputStream
     * constructor, returns false. The caller's stream is flushed but never closed.
     */
    private static boolean writePalette(Resource<Palette> resource, OutputStream outputStream) {
        SerializablePalette container = new SerializablePalette(resource.get());
        try {
            ObjectOutputStream oos = new ObjectOutputStream(outputStream);
            oos.writeObject(container);
            // Flushing pushes the ObjectOutputStream's internal block buffer to the underlying
            // stream before true is returned; without it the tail of the object could stay
            // buffered.
            oos.flush();
            return true;
        } catch (IOException e) {
            return false;
        }

    }

    @Override
    public final String getId() {
        return SerializedPaletteEncoder.class.getSimpleName();
    }

    @Override
    public final boolean encode(Object data, OutputStream os) {
        // The data must be a Resource holding a Palette; anything that is not a Resource throws
        // ClassCastException.
        return writePalette((Resource<Palette>)data, os);
    }
}
