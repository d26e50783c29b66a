// Stub for Glide 3's obfuscated SizeReadyCallback (com.bumptech.glide.f.b.g).
package com.bumptech.glide.f.b;

public interface g {
    /** onSizeReady */
    void a(int width, int height);
}
