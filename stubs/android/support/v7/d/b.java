// Stub for palette-v7's obfuscated Palette (android.support.v7.d.b) and its Builder (b.a): hands on to android.support.v7.graphics.Palette.
package android.support.v7.d;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class b {
    /** The swatches. */
    public final List<Palette.Swatch> a;
    /** The targets, in the order they were added. */
    public final List<c> b;
    private final Palette palette;

    b(Palette palette, List<c> targets) {
        this.palette = palette;
        this.a = palette.getSwatches();
        this.b = targets;
    }

    /** The swatch chosen for the target, or null. */
    public Palette.Swatch a(c target) {
        return palette.getSwatchForTarget(target.k);
    }

    public static final class a {
        /** The builder's filters (Palette.Builder's own list). */
        public final List<Palette.Filter> a;
        private final Palette.Builder builder;
        private final List<c> targets = new ArrayList<>();

        public a(Bitmap bitmap) {
            this(new Palette.Builder(bitmap));
            // Palette.Builder(Bitmap) starts with the six standard targets
            targets.add(c.a); targets.add(c.b); targets.add(c.c);
            targets.add(c.d); targets.add(c.e); targets.add(c.f);
        }

        public a(List<Palette.Swatch> swatches) {
            this(new Palette.Builder(swatches));
        }

        @SuppressWarnings("unchecked")
        private a(Palette.Builder builder) {
            this.builder = builder;
            try {
                Field filters = Palette.Builder.class.getDeclaredField("mFilters");
                filters.setAccessible(true);
                this.a = (List<Palette.Filter>) filters.get(builder);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Clears the targets. */
        public a a() {
            builder.clearTargets();
            targets.clear();
            return this;
        }

        /** Adds a target. */
        public a a(c target) {
            builder.addTarget(target.k);
            targets.add(target);
            return this;
        }

        /** Generates the palette. */
        public b b() {
            return new b(builder.generate(), new ArrayList<>(targets));
        }
    }
}
