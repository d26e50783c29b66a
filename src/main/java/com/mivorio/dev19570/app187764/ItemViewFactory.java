/*
 * Inflates the rss_card layout for each new holder, leaving it for the RecyclerView to attach.
 * viewType is ignored, so every row uses the same card.
 */
package com.mivorio.dev19570.app187764;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Makes the view holders of a CursorRecyclerAdapter: one card per row.
 */
public class ItemViewFactory {

    public ItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rss_card, parent, false));
    }
}
