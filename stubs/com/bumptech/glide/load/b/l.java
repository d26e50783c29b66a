// Stub for Glide 3's obfuscated Resource (com.bumptech.glide.load.b.l): a com.bumptech.glide.load.engine.Resource.
package com.bumptech.glide.load.b;

import com.bumptech.glide.load.engine.Resource;

public interface l<Z> extends Resource<Z> {
    /** get */
    default Z a() {
        return get();
    }

    /** recycle */
    default void c() {
        recycle();
    }
}
