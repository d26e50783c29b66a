// Stub for Glide 3's obfuscated Util (com.bumptech.glide.h.h): hands on to com.bumptech.glide.util.Util.
package com.bumptech.glide.h;

import com.bumptech.glide.util.Util;

public final class h {
    /** isValidDimensions */
    public static boolean a(int width, int height) {
        return Util.isValidDimensions(width, height);
    }
}
