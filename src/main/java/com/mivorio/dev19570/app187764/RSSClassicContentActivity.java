/*
 * Detail screen for one RSS entry. It reads the row whose _id came in EXTRA_ENTRY_ID and builds a
 * small HTML page with a linked title, the date and the content. The page is loaded into an
 * ExtendedWebView with the entry's link as base URL. Up navigation returns to the intent the list
 * screen passed in EXTRA_PARENT_INTENT.
 */
package com.mivorio.dev19570.app187764;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Date;

/**
 * Shows one entry (title, date and content) in an ExtendedWebView. The title links to the
 * entry's page, which the WebView hands to the browser; the action bar's up returns to the list.
 */
public class RSSClassicContentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExtendedWebView webView = new ExtendedWebView(this);
        setContentView(webView);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // A missing extra queries for _id -1, which no row has, so the screen stays empty.
        Cursor cursor = getContentResolver().query(RssContract.EntryColumns.CONTENT_URI, null, "_id=?",
                new String[] {String.valueOf(getIntent().getLongExtra(RSSActivityBase.EXTRA_ENTRY_ID, -1))}, null);
        try {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            String pubdate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
            String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
            // Entries without full content fall back to their summary.
            if (content == null) {
                content = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
            }
            // The date is shown in the device's format when DateParser understands it; otherwise
            // the raw pubdate string is shown.
            Date date = pubdate == null ? null : DateParser.parse(pubdate);
            // The link is escaped for the href attribute, while the title and the content go in as
            // HTML just as they are stored.
            String html = "<h2><a href=\"" + TextUtils.htmlEncode(link == null ? "" : link) + "\">"
                    + (title == null ? "" : title) + "</a></h2><p>"
                    + (date != null ? java.text.DateFormat.getDateTimeInstance().format(date) : pubdate == null ? "" : pubdate)
                    + "</p>" + (content == null ? "" : content);
            // Using the link as base URL lets relative links and images in the content resolve
            // against the entry's page; a null link leaves the default base.
            webView.loadDataWithBaseURL(link, html, "text/html", "utf-8", null);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public Intent getParentActivityIntent() {
        // Falls back to the parent declared in the manifest when the extra is absent.
        Intent parent = getIntent().getParcelableExtra(RSSActivityBase.EXTRA_PARENT_INTENT);
        return parent != null ? parent : super.getParentActivityIntent();
    }
}
