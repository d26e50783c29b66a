// Stub for Glide 3's obfuscated SimpleResource (com.bumptech.glide.load.resource.c): Glide's SimpleResource as a load.b.l.
package com.bumptech.glide.load.resource;

import com.bumptech.glide.load.b.l;

public class c_2<T> extends SimpleResource<T> implements l<T> {
    public c_2(T data) {
        super(data);
    }
}
