// Stub for Glide 3's obfuscated BaseTarget (com.bumptech.glide.f.b.a): a BaseTarget whose Target calls reach the short names.
package com.bumptech.glide.f.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.a.c;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;

public abstract class a<Z> extends BaseTarget<Z> {
    /** onLoadStarted */
    public void a(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    /** onLoadFailed */
    public void a(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    /** getSize */
    public abstract void a(g callback);

    /** onResourceReady */
    public abstract void a(Z resource, c<? super Z> animation);

    @Override
    public void onLoadStarted(Drawable placeholder) {
        a(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        a(e, errorDrawable);
    }

    @Override
    public void getSize(SizeReadyCallback callback) {
        a(callback::onSizeReady);
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> animation) {
        a(resource, animation == null ? null : animation::animate);
    }
}
