/*
 * Holds the values of one RSS list row, filled in by the nested Builder, and copies them onto a
 * recycled ItemViewHolder in bind. Holders are reused across rows, so bind sets or clears every
 * view it touches, including listeners and pending image loads, and nothing from the previous row
 * shows through. Only the title, summary, date, thumbnail, accent colour and the two handlers
 * reach the views.
 */
package com.mivorio.dev19570.app187764;

import android.content.Context;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;

import java.util.Date;

/**
 * A card of the RSS list: title, summary, date, and the thumbnail that Glide loads under the
 * given signature while the placeholder shows. Clicks and long clicks go to the handlers.
 */
public class CardListItem extends ListItem {

    private CharSequence title;
    private String summary;
    private Date date;
    private String thumbnailUrl;
    private Key thumbnailSignature;
    private int thumbnailPlaceholder;
    private String imageUrl;
    private Key imageSignature;
    private int imagePlaceholder;
    private int cardStyle;
    private int imageStyle;
    private int layoutMode;
    private Context context;
    private int position;
    private ItemClickHandler clickHandler;
    private ItemLongClickHandler longClickHandler;
    private int accentColor;

    @Override
    public void bind(final ItemViewHolder holder) {
        holder.title.setText(title);
        // The summary is HTML. A null summary hides the view, while an empty string still shows an
        // empty one.
        holder.summary.setText(summary == null ? null : Html.fromHtml(summary));
        holder.summary.setVisibility(summary == null ? View.GONE : View.VISIBLE);
        // Date and time each follow the device's locale settings and are joined by one space.
        holder.date.setText(date == null ? null : DateFormat.getDateFormat(context).format(date)
                + " " + DateFormat.getTimeFormat(context).format(date));
        holder.date.setVisibility(date == null ? View.GONE : View.VISIBLE);
        holder.date.setTextColor(accentColor);
        // An empty URL counts as none. Glide.clear cancels any load still running for this
        // recycled view, so a previous row's picture cannot arrive after the view is hidden.
        if (thumbnailUrl == null || thumbnailUrl.length() == 0) {
            Glide.clear(holder.thumbnail);
            holder.thumbnail.setVisibility(View.GONE);
        } else {
            holder.thumbnail.setVisibility(View.VISIBLE);
            // The signature becomes part of Glide's cache key, so a changed signature forces a
            // fresh load for the same URL.
            Glide.with(context).load(thumbnailUrl).signature(thumbnailSignature)
                    .placeholder(thumbnailPlaceholder).into(holder.thumbnail);
        }
        // Setting null when no handler is given removes the listener that a previous row left on
        // this holder.
        holder.itemView.setOnClickListener(clickHandler == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickHandler.onItemClick(holder);
            }
        });
        holder.itemView.setOnLongClickListener(longClickHandler == null ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The handler's result says whether the long click was consumed.
                return longClickHandler.onItemLongClick(holder);
            }
        });
    }

    /**
     * Every setter writes straight into one CardListItem instance, and build returns that same
     * instance. Calling setters after build therefore changes the item already returned, and unset
     * fields keep their defaults of null or 0.
     */
    public static class Builder {

        private final CardListItem item = new CardListItem();

        public Builder setTitle(CharSequence title) {
            item.title = title;
            return this;
        }

        public Builder setSummary(String summary) {
            item.summary = summary;
            return this;
        }

        public Builder setDate(Date date) {
            item.date = date;
            return this;
        }

        public Builder setThumbnail(String url, Key signature, int placeholderId) {
            item.thumbnailUrl = url;
            item.thumbnailSignature = signature;
            item.thumbnailPlaceholder = placeholderId;
            return this;
        }

        public Builder setImage(String url, Key signature, int placeholderId) {
            item.imageUrl = url;
            item.imageSignature = signature;
            item.imagePlaceholder = placeholderId;
            return this;
        }

        public Builder setCardStyle(int cardStyle) {
            item.cardStyle = cardStyle;
            return this;
        }

        public Builder setImageStyle(int imageStyle) {
            item.imageStyle = imageStyle;
            return this;
        }

        public Builder setLayoutMode(int layoutMode) {
            item.layoutMode = layoutMode;
            return this;
        }

        public Builder setContext(Context context) {
            item.context = context;
            return this;
        }

        public Builder setPosition(int position) {
            item.position = position;
            return this;
        }

        public Builder setClickHandler(ItemClickHandler clickHandler) {
            item.clickHandler = clickHandler;
            return this;
        }

        public Builder setLongClickHandler(ItemLongClickHandler longClickHandler) {
            item.longClickHandler = longClickHandler;
            return this;
        }

        public Builder setAccentColor(int accentColor) {
            item.accentColor = accentColor;
            return this;
        }

        public CardListItem build() {
            return item;
        }
    }
}
