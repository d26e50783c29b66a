package com.bumptech.glide.g;

import com.bumptech.glide.load.c_2;
import com.bumptech.glide.signature.EmptySignature;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

// Stand-in for the obfuscated name of Glide 3's EmptySignature: hands on to EmptySignature.obtain().
public final class b implements c_2 {

    private static final b INSTANCE = new b();

    private b() {
    }

    public static c_2 a() {
        return INSTANCE;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
        EmptySignature.obtain().updateDiskCacheKey(messageDigest);
    }
}
