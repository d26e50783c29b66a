/*
 * Turns cursor rows of feed entries into CardListItem views for a RecyclerView and routes taps to
 * listeners. createItem reads the title, summary and publication date and, when thumbnails are on,
 * the media link and thumb columns. It builds a card styled from the base adapter's fields.
 * calculateDiff lets the base class work out row changes between cursors. The click handlers look
 * up the cursor at the holder's adapter position and pass it, with that position, to the listeners
 * given in the constructor.
 */
package com.mivorio.dev19570.app187764;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.util.DiffUtil;
import android.text.Html;
import android.text.Spanned;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.EmptySignature;
import com.bumptech.glide.signature.StringSignature;

import java.util.Date;

public final class RssEntryAdapter extends CursorRecyclerAdapter implements ItemClickHandler, ItemLongClickHandler {
    private ClickListener clickListener;
    private LongClickListener longClickListener;
    protected boolean expanded;
    protected boolean showThumbnails;
    protected boolean preferMedia;

    /**
     * Static, so one transparent drawable is shared by every adapter instance.
     */
    protected static ColorDrawable placeholder = new ColorDrawable(Color.TRANSPARENT);

    /**
     * Html.fromHtml calls this for each img tag in a title; returning the transparent placeholder
     * keeps image loading out of title parsing.
     */
    static Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public final Drawable getDrawable(String source) {
            return placeholder;
        }
    };

    /**
     * A null or empty string falls back to the empty signature. Otherwise the string itself is
     * the signature.
     */
    private static Key createSignature(String str) {
        if(str != null && !str.equals("")) {
            return new StringSignature(str);
        }
        return EmptySignature.obtain();
    }

    private int accentColor;
    private int placeholderId;

    public interface ClickListener {
        void onClick(Cursor item, int index);
    }

    public interface LongClickListener {
        void onLongClick(Cursor item, int index);
    }

    public RssEntryAdapter(Context context, ClickListener listener, LongClickListener longClickListener, boolean showThumbnails, String tag) {
        super(new ItemViewFactory(), tag);

        notifyOnChange = true;
        theme.setColor(ThemeColors.primary);

        clickListener = listener;
        this.longClickListener = longClickListener;
        this.showThumbnails = showThumbnails;
        expanded = false;

        // Fallback accent colour, used by createItem only while ThemeColors.primary is zero.
        this.accentColor = ThemeUtils.getColorFromAttr(context, R.attr.colorPrimary);

        placeholderId = R.drawable.ic_rss_feed_black_48dp;
    }

    @Override
    protected final DiffUtil.DiffResult calculateDiff(Cursor oldCursor, Cursor newCursor, int oldSkip, int newSkip) {
        // Passing false turns off move detection, so DiffUtil reports inserts, removes and changes
        // but no moves; the skip counts go through to CursorDiffCallback.
        return DiffUtil.calculateDiff(new CursorDiffCallback(oldCursor, newCursor, oldSkip, newSkip), false);
    }

    @Override
    public final ListItem createItem(Context context, Cursor cursor, int position) {
        if(cursor == null) {
            // A null cursor gives a null item instead of throwing.
            return null;
        }
        String thumb = null;
        String icon = null;
        // With thumbnails off, thumb and icon stay null and both images fall back to the
        // placeholder id.
        if(showThumbnails) {
            icon = cursor.getString(cursor.getColumnIndexOrThrow("media_link"));
            // When preferMedia is set and the media link is non-empty, that link serves as both
            // thumbnail and image. Otherwise thumb comes from the thumb column while icon still
            // holds the media link, which may be null or empty.
            if(preferMedia && icon != null && !icon.equals("")) {
                thumb = icon;
            } else {
                thumb = cursor.getString(cursor.getColumnIndexOrThrow("thumb"));
            }
        }
        int icon_id = placeholderId;
        int thumb_id = placeholderId;

        Spanned title = Html.fromHtml(cursor.getString(cursor.getColumnIndexOrThrow("title")), imageGetter, null);

        String summary = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
        if(summary != null) {
            // A summary that is empty, or equal to the plain text of the parsed title, is dropped.
            // For example, the title "A &amp; B" becomes "A & B", so a summary "A & B" is dropped.
            // Any other summary loses its leading whitespace, so one made only of spaces ends up
            // as an empty string and is kept.
            if(summary.equals(title.toString()) || summary.equals("")) {
                summary = null;
            } else {
                summary = summary.replaceAll("^\\s+", "");
            }
        }

        // A null or empty pubdate leaves date null, and createSignature then gives the empty
        // signature for both images.
        Date date = null;
        String pubdate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
        if(pubdate != null && !pubdate.equals("")) {
            date = DateParser.parse(pubdate);
        }

        // Image signatures are keyed on the publication date
        return new CardListItem.Builder()
                .setTitle(title)
                .setSummary(summary)
                .setDate(date)
                .setThumbnail(thumb, createSignature(pubdate), thumb_id)
                .setImage(icon, createSignature(pubdate), icon_id)
                .setCardStyle(cardStyle)
                .setImageStyle(imageStyle)
                .setLayoutMode(layoutConfig.mode)
                .setContext(context)
                .setPosition(position)
                .setClickHandler(this)
                .setLongClickHandler(this)
                .setAccentColor((ThemeColors.primary != 0) ? ThemeColors.primary : accentColor)
                .build();
    }

    @Override
    public final void onItemClick(ItemViewHolder holder) {
        // The same position is used for the cursor lookup and handed to the listener, so both
        // refer to the same row.
        int position = holder.getAdapterPosition();
        Cursor item = getCursorAt(position);
        if(clickListener != null) {
            clickListener.onClick(item, position);
        }
    }

    @Override
    public final boolean onItemLongClick(ItemViewHolder holder) {
        int position = holder.getAdapterPosition();
        Cursor item = getCursorAt(position);
        // Returns true only when a long-click listener exists and was called; with no listener the
        // long click is reported as not handled.
        if(longClickListener != null) {
            longClickListener.onLongClick(item, position);
            return true;
        }

        return false;
    }
}
