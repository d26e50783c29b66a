// Stub for Glide 3's obfuscated ResourceDecoder (com.bumptech.glide.load.e): a com.bumptech.glide.load.ResourceDecoder.
package com.bumptech.glide.load;

import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface e<T, Z> extends ResourceDecoder<T, Z> {
    /** decode */
    l<Z> a(T source, int width, int height) throws IOException;

    /** getId */
    String a();

    @Override
    default Resource<Z> decode(T source, int width, int height) throws IOException {
        return a(source, width, height);
    }

    @Override
    default String getId() {
        return a();
    }
}
