package com.mivorio.dev19570.app187764;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Wraps the resource's a() value in a SerializablePalette and writes it with Java serialization.
 */
public class SerializedPaletteEncoder implements com.bumptech.glide.load.f {
    private static boolean writePalette(com.bumptech.glide.load.b.l<android.support.v7.d.b> resource, OutputStream outputStream) {
        SerializablePalette container = new SerializablePalette(resource.a());
        try {
            ObjectOutputStream oos = new ObjectOutputStream(outputStream);
            oos.writeObject(container);
            // Flushes buffered object data without closing the stream, which stays with the
            // caller.
            oos.flush();
            return true;
        } catch (IOException e) {
            // Write failures return false instead of propagating.
            return false;
        }

    }

    @Override
    public final String a() {
        return SerializedPaletteEncoder.class.getSimpleName();
    }

    @Override
    public final boolean a(Object data, OutputStream os) {
        return writePalette((com.bumptech.glide.load.b.l<android.support.v7.d.b>)data, os);
    }
}
