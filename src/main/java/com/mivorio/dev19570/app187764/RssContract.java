/*
 * Holds the content URIs for one provider authority: one URI for channels and two for entries, a
 * plain one and a list form. Each column class inherits the _ID and _COUNT names from BaseColumns.
 */
package com.mivorio.dev19570.app187764;

import android.net.Uri;
import android.provider.BaseColumns;

public final class RssContract {

	public static final class ChannelColumns implements BaseColumns {

		public static final Uri CONTENT_URI = Uri.parse("content://com.mivorio.dev19570.app187764.provider.RSSFeed/channels");

	}

	public static final class EntryColumns implements BaseColumns {

		public static final Uri CONTENT_URI = Uri.parse("content://com.mivorio.dev19570.app187764.provider.RSSFeed/entries");
		public static final Uri CONTENT_LIST_URI = Uri.parse("content://com.mivorio.dev19570.app187764.provider.RSSFeed/entrieslist");

	}

}
