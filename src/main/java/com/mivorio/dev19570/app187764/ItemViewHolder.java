/*
 * Holds the four views of an RSS card, looked up once per inflated card, so binding a recycled row
 * needs no further findViewById.
 */
package com.mivorio.dev19570.app187764;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one card of the RSS list.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    final TextView title;
    final TextView summary;
    final TextView date;
    final ImageView thumbnail;

    /**
     * The ids must exist in the inflated layout; a missing one leaves its field null.
     */
    public ItemViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.rss_item_title);
        summary = (TextView) itemView.findViewById(R.id.rss_item_summary);
        date = (TextView) itemView.findViewById(R.id.rss_item_date);
        thumbnail = (ImageView) itemView.findViewById(R.id.rss_item_thumbnail);
    }
}
