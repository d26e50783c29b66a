/*
 * Gives R's styleable array a fixed name that views read their attributes through.
 */
package com.mivorio.dev19570.app187764;

/**
 * Resource ids under the names the views read them by.
 */
final class ResourceIds {
    static final class Styleable {
        /** Index 0: the drawable painted over the insets (attr insetForeground). */
        static final int[] ScrimInsetsFrameLayout = R.styleable.ScrimInsetsFrameLayout;
    }
}
