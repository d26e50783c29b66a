/*
 * Resolves attributes of a context's theme to colour values.
 */
package com.mivorio.dev19570.app187764;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads values of the context's theme.
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    /**
     * The colour the theme gives the attribute, 0 when it gives none.
     */
    public static int getColorFromAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        // resolveRefs true follows references, so an attribute that points at a colour resource
        // yields the colour itself; an unresolved attribute gives 0.
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        return value.data;
    }
}
