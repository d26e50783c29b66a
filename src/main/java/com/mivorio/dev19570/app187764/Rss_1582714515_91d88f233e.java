/*
 * Configures the shared RSS list screen for one feed. It supplies the layout, the feed URL and
 * title from resources, the default display mode, the adapter and the detail activity. It also
 * wires pull-to-refresh to refreshFeed(true) and maps the base class's refresh callbacks onto the
 * SwipeRefreshLayout.
 */
package com.mivorio.dev19570.app187764;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Rss_1582714515_91d88f233e extends RSSActivityBase {
	
	/**
	 * Static, so every instance of this screen shares one presenter, created on first getPresenter
	 * call.
	 */
	private static RssPresenter rssPresenter;
	/**
	 * Static helper shared by all instances; used here only for the ads decision.
	 */
	private static MivorioActivity.ActivityHelper sharedDelegate = new MivorioActivity.ActivityHelper();
	private SwipeRefreshLayout refreshLayout;
	private boolean loadMedia = true;
	int defaultMode = RSSActivityBase.DisplayMode.STANDARD;

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(com.mivorio.dev19570.app187764.R.array.activity_000_classes);
	}

	@Override
	protected final boolean shouldShowAds() {
		return sharedDelegate.shouldShowAds(this, "none");
	}

	@Override
	protected final void setContentLayout() {
		setContentView(com.mivorio.dev19570.app187764.R.layout.rss_main);
	}

	@Override
	public final Presenter getPresenter() {
		if (rssPresenter == null) {
			rssPresenter = new RssPresenter();
		}
		return rssPresenter;
	}
	
  	@Override
	protected final RecyclerView.Adapter createAdapter() {
		// Passes the activity three times, along with loadMedia and a "16:9" ratio string.
		return new RssEntryAdapter(this, this, this, loadMedia, "16:9");
	}

	@Override
	protected final int getDefaultMode() {
		return defaultMode;
	}
	
	@Override
	protected final String getFeedUrl() {
		return getString(com.mivorio.dev19570.app187764.R.string.Rss_1582714515_91d88f233e_rss_feed_url);
	}
	
	@Override
	protected final boolean isLoadMedia() {
		return loadMedia;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActivityTitle(com.mivorio.dev19570.app187764.R.string.Rss_1582714515_91d88f233e_activity_title);

		// Null when the layout has no swipe_container; hideRefreshing and showRefreshing then do
		// nothing.
		refreshLayout = (SwipeRefreshLayout) findViewById(com.mivorio.dev19570.app187764.R.id.swipe_container);
		if (refreshLayout != null) {
			refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public final void onRefresh() {
					// A pull always calls refreshFeed with true.
					Rss_1582714515_91d88f233e.this.refreshFeed(true);
				}
			});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(com.mivorio.dev19570.app187764.R.menu.rss_list_options_menu, menu);
		// Inflates before calling super so the base class sees these items.
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}
	
	@Override
	protected final String getActivityType() {
		return "RSS";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(com.mivorio.dev19570.app187764.R.string.Rss_1582714515_91d88f233e_activity_title);
	}

	@Override
	protected final void hideRefreshing() {
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}
	}

	@Override
	protected final void showRefreshing() {
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(true);
		}
	}

 	@Override
	protected final Class<?> getDetailClass() {
		return RSSClassicContentActivity.class;
	}

	@Override
	protected final Intent getLaunchIntent() {
		// The launch intent is built through AccountResolver for this class.
		return AccountResolver.createIntent(this, Rss_1582714515_91d88f233e.class);
	}

	@Override
	public final int getThemeResId() {
		return com.mivorio.dev19570.app187764.R.style.ActivityTheme_Rss_1582714515_91d88f233e;
	}

}
