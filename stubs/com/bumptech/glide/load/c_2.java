package com.bumptech.glide.load;

// Stand-in for the obfuscated name of Glide 3's Key (used as a request signature): the real Key.
public interface c_2 extends Key {
}
