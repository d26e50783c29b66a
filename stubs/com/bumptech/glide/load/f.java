// Stub for Glide 3's obfuscated ResourceEncoder (com.bumptech.glide.load.f): a com.bumptech.glide.load.ResourceEncoder.
package com.bumptech.glide.load;

import java.io.OutputStream;

// Extends the raw type so that the files' raw implementations of f get encode() from here.
@SuppressWarnings("rawtypes")
public interface f<T> extends ResourceEncoder {
    /** encode: data is the Resource (a com.bumptech.glide.load.b.l) to write. */
    boolean a(Object data, OutputStream os);

    /** getId */
    String a();

    @Override
    default boolean encode(Object data, OutputStream os) {
        return a(data, os);
    }

    @Override
    default String getId() {
        return a();
    }
}
