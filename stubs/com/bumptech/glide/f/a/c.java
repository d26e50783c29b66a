// Stub for Glide 3's obfuscated GlideAnimation (com.bumptech.glide.f.a.c): a com.bumptech.glide.request.animation.GlideAnimation.
package com.bumptech.glide.f.a;

import com.bumptech.glide.request.animation.GlideAnimation;

public interface c<R> extends GlideAnimation<R> {
}
