/*
 * Exposes one Cursor to a RecyclerView. The count and rows come straight from the cursor, and
 * every row uses the same view type. Subclasses turn the row under each position into a ListItem
 * and supply the diff used when the cursor is swapped. The adapter owns its cursor and closes it
 * when a different one replaces it.
 */
package com.mivorio.dev19570.app187764;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter over the rows of a Cursor. Each row becomes a ListItem (createItem)
 * bound to a holder from the ItemViewFactory. With notifyOnChange, a new cursor is announced to
 * the RecyclerView through the diff of the old and new rows.
 */
public abstract class CursorRecyclerAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    /** How the rows are laid out; mode is a RSSActivityBase.DisplayMode value. */
    public static class LayoutConfig {
        public int mode;
    }

    protected boolean notifyOnChange;
    protected final ThemeColors theme = new ThemeColors();
    protected int cardStyle;
    protected int imageStyle;
    protected final LayoutConfig layoutConfig = new LayoutConfig();
    protected final String tag;
    private final ItemViewFactory factory;
    private Cursor cursor;

    public CursorRecyclerAdapter(ItemViewFactory factory, String tag) {
        this.factory = factory;
        this.tag = tag;
    }

    protected abstract DiffUtil.DiffResult calculateDiff(Cursor oldCursor, Cursor newCursor, int oldSkip, int newSkip);

    public abstract ListItem createItem(Context context, Cursor cursor, int position);

    /**
     * Shows the rows of the new cursor and closes the old one.
     */
    public void changeCursor(Cursor newCursor) {
        Cursor oldCursor = cursor;
        if (notifyOnChange) {
            // The diff has to read both cursors before the swap. The new cursor is installed
            // before dispatch so that the RecyclerView, once told of the changes, sees the new
            // count.
            DiffUtil.DiffResult diff = calculateDiff(oldCursor, newCursor, 0, 0);
            cursor = newCursor;
            diff.dispatchUpdatesTo(this);
        } else {
            // Without notifyOnChange, the RecyclerView is not notified here.
            cursor = newCursor;
        }
        // Closing the old cursor when the same one is passed again would close the cursor still on
        // show.
        if (oldCursor != null && oldCursor != newCursor) {
            oldCursor.close();
        }
    }

    /**
     * The cursor moved to the row at the position, or null when there is no such row.
     */
    public Cursor getCursorAt(int position) {
        // This moves the shared cursor, so the result is valid only until the next move. An
        // out-of-range position or a missing cursor gives null.
        if (cursor == null || !cursor.moveToPosition(position)) {
            return null;
        }
        return cursor;
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type, the layout mode, which the factory receives as viewType.
        return layoutConfig.mode;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return factory.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ListItem item = createItem(holder.itemView.getContext(), getCursorAt(position), position);
        if (item != null) {
            item.bind(holder);
        }
    }
}
