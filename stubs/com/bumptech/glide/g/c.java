package com.bumptech.glide.g;

import com.bumptech.glide.load.c_2;
import com.bumptech.glide.signature.StringSignature;

// Stand-in for the obfuscated name of Glide 3's StringSignature: the real one, typed as c_2.
public class c extends StringSignature implements c_2 {

    public c(String signature) {
        super(signature);
    }
}
