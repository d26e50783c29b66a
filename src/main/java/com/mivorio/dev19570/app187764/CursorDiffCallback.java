/*
 * Lets DiffUtil compare two entry cursors by moving each cursor to the requested row and reading
 * its columns. Both cursors are left on the last compared row, so any reader must reposition them
 * afterwards.
 */
package com.mivorio.dev19570.app187764;

import android.database.Cursor;
import android.support.v7.util.DiffUtil;

/**
 * Compares two cursors of entries, row for row after the skipped leading rows: the same _id is
 * the same item, and it is unchanged while its shown columns are.
 */
public class CursorDiffCallback extends DiffUtil.Callback {

    private static final String[] SHOWN = {"title", "summary", "pubdate", "thumb", "media_link"};

    private final Cursor oldCursor;
    private final Cursor newCursor;
    private final int oldSkip;
    private final int newSkip;

    public CursorDiffCallback(Cursor oldCursor, Cursor newCursor, int oldSkip, int newSkip) {
        this.oldCursor = oldCursor;
        this.newCursor = newCursor;
        this.oldSkip = oldSkip;
        this.newSkip = newSkip;
    }

    @Override
    public int getOldListSize() {
        // A null cursor is an empty list. Otherwise the skipped rows are left out, so 12 rows with
        // skip 2 give size 10.
        return oldCursor == null ? 0 : oldCursor.getCount() - oldSkip;
    }

    @Override
    public int getNewListSize() {
        return newCursor == null ? 0 : newCursor.getCount() - newSkip;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Positions are list positions, so the skip is added back: with skip 2, list item 0 is
        // cursor row 2.
        oldCursor.moveToPosition(oldItemPosition + oldSkip);
        newCursor.moveToPosition(newItemPosition + newSkip);
        // getColumnIndexOrThrow throws IllegalArgumentException if a cursor lacks the _id column.
        return oldCursor.getLong(oldCursor.getColumnIndexOrThrow("_id"))
                == newCursor.getLong(newCursor.getColumnIndexOrThrow("_id"));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        oldCursor.moveToPosition(oldItemPosition + oldSkip);
        newCursor.moveToPosition(newItemPosition + newSkip);
        for (String column : SHOWN) {
            String a = oldCursor.getString(oldCursor.getColumnIndexOrThrow(column));
            String b = newCursor.getString(newCursor.getColumnIndexOrThrow(column));
            // Two nulls count as equal, and a null against a value counts as a change.
            if (a == null ? b != null : !a.equals(b)) {
                return false;
            }
        }
        return true;
    }
}
