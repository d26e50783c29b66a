package android.support.v7.h;

import android.support.v7.util.DiffUtil;

// Stand-in for the obfuscated name of recyclerview-v7's DiffUtil: c.a is its Callback, c.b its DiffResult.
public final class c {

    private c() {
    }

    public static abstract class a extends DiffUtil.Callback {
    }

    public static final class b {

        private final DiffUtil.DiffResult result;

        b(DiffUtil.DiffResult result) {
            this.result = result;
        }

        public void dispatchUpdatesTo(android.support.v7.widget.RecyclerView.Adapter adapter) {
            result.dispatchUpdatesTo(adapter);
        }
    }

    public static b a(a callback, boolean detectMoves) {
        return new b(DiffUtil.calculateDiff(callback, detectMoves));
    }
}
