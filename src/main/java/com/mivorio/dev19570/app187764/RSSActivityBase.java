/*
 * Base for the RSS list screens. It lists the entries of channel CHANNEL_ID from the provider,
 * re-querying whenever the entries list URI changes. It asks RssService to fetch the feed once per
 * presenter and again from the refresh menu item. The service's broadcasts set the presenter's
 * refreshing flag, which the subclass draws through showRefreshing and hideRefreshing, and which
 * onResume shows again. onCreate registers the observer and the receiver, and onDestroy removes
 * both and drops the cursor.
 */
package com.mivorio.dev19570.app187764;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.MenuItem;

/**
 * Base of the RSS list screens: lists the entries of the screen's channel as the provider holds
 * them, refreshes the feed through RssService (once when first opened, then on request), shows
 * refreshing between the service's FEED_STARTING and FEED_PROCESSED broadcasts, opens an entry
 * on a click and shares it on a long click.
 */
public abstract class RSSActivityBase extends MivorioActivity
        implements RssEntryAdapter.ClickListener, RssEntryAdapter.LongClickListener {

    public static final class DisplayMode {
        public static final int STANDARD = 0;

        private DisplayMode() {
        }
    }

    /** The channel whose entries the screen shows. */
    static final long CHANNEL_ID = 1;
    static final String EXTRA_ENTRY_ID = "com.mivorio.dev19570.app187764.ENTRY_ID";
    static final String EXTRA_PARENT_INTENT = "com.mivorio.dev19570.app187764.PARENT_INTENT";
    static final String ACTION_FEED_STARTING = "com.mivorio.dev19570.app187764.intent.action.FEED_STARTING";
    static final String ACTION_FEED_PROCESSED = "com.mivorio.dev19570.app187764.intent.action.FEED_PROCESSED";

    private CursorRecyclerAdapter adapter;

    /**
     * The Handler is bound to the thread that creates the activity, so loadEntries runs there; any
     * change to the entries re-queries the whole list.
     */
    private final ContentObserver entriesObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            loadEntries();
        }
    };

    private final BroadcastReceiver feedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The flag comes from the "STARTING" extra, not from the action, so a broadcast
            // without that extra counts as finished.
            getPresenter().refreshing = intent.getBooleanExtra("STARTING", false);
            if (getPresenter().refreshing) {
                showRefreshing();
            } else {
                hideRefreshing();
            }
        }
    };

    public abstract Presenter getPresenter();

    protected abstract RecyclerView.Adapter createAdapter();

    protected abstract int getDefaultMode();

    protected abstract String getFeedUrl();

    protected abstract boolean isLoadMedia();

    protected abstract void hideRefreshing();

    protected abstract void showRefreshing();

    protected abstract Class<?> getDetailClass();

    /** The intent that opens this screen again (the detail screen's way up). */
    protected abstract Intent getLaunchIntent();

    public abstract int getThemeResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate lays out the screen, or the views are
        // inflated with the previous theme.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        RecyclerView list = (RecyclerView) findViewById(R.id.rss_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // createAdapter must return a CursorRecyclerAdapter, or this cast throws
        // ClassCastException.
        adapter = (CursorRecyclerAdapter) createAdapter();
        adapter.layoutConfig.mode = getDefaultMode();
        list.setAdapter(adapter);
        // With notifyForDescendants false, only notices on the list URI itself trigger a reload;
        // the provider sends one on every entries change.
        getContentResolver().registerContentObserver(RssContract.EntryColumns.CONTENT_LIST_URI, false, entriesObserver);
        loadEntries();

        IntentFilter filter = new IntentFilter(ACTION_FEED_STARTING);
        filter.addAction(ACTION_FEED_PROCESSED);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(feedReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(feedReceiver, filter);
        }

        // getPresenter must return an RssPresenter. fetched lives there, so recreating the screen
        // (for example on rotation) does not fetch again.
        RssPresenter presenter = (RssPresenter) getPresenter();
        if (!presenter.fetched) {
            presenter.fetched = true;
            // The first fetch keeps entries that are missing from the feed; only a manual refresh
            // removes them.
            refreshFeed(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag may have been set while this instance was paused, or by an earlier instance of
        // the screen, so the indicator is redrawn from it.
        if (getPresenter().refreshing) {
            showRefreshing();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations from onCreate. Unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two must stay paired.
        unregisterReceiver(feedReceiver);
        getContentResolver().unregisterContentObserver(entriesObserver);
        adapter.changeCursor(null);
        super.onDestroy();
    }

    private void loadEntries() {
        // The channel id is passed as a selection argument; no sort order is given, so the
        // provider lists the newest rows first.
        adapter.changeCursor(getContentResolver().query(RssContract.EntryColumns.CONTENT_LIST_URI, null,
                "channel_id=?", new String[] {String.valueOf(CHANNEL_ID)}, null));
    }

    /**
     * Asks RssService to fetch the feed into the channel; with removeItemsNotInFeed, the entries
     * the feed no longer holds are removed.
     */
    protected void refreshFeed(boolean removeItemsNotInFeed) {
        Intent intent = new Intent(this, RssService.class);
        intent.putExtra("CHANNEL_ID", CHANNEL_ID);
        intent.putExtra("URL", getFeedUrl());
        intent.putExtra("MEDIA_SUPPORT", isLoadMedia());
        intent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", removeItemsNotInFeed);
        // Each call starts the service with a new intent whose extra keys are plain strings shared
        // with RssService.
        startService(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            refreshFeed(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(Cursor item, int index) {
        Intent intent = new Intent(this, getDetailClass());
        // The cursor is positioned on the clicked row, and its _id is what the detail screen
        // queries by.
        intent.putExtra(EXTRA_ENTRY_ID, item.getLong(item.getColumnIndexOrThrow("_id")));
        // Passing this screen's intent lets the detail screen's up navigation return here.
        intent.putExtra(EXTRA_PARENT_INTENT, getLaunchIntent());
        startActivity(intent);
    }

    @Override
    public void onLongClick(Cursor item, int index) {
        // The title may hold HTML markup; fromHtml reduces it to plain text.
        String text = Html.fromHtml(item.getString(item.getColumnIndexOrThrow("title"))).toString();
        String link = item.getString(item.getColumnIndexOrThrow("link"));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Without a link only the title is shared; with one, a title News gives "News " followed
        // by the link.
        shareIntent.putExtra(Intent.EXTRA_TEXT, link == null ? text : text + " " + link);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_using)));
    }
}
