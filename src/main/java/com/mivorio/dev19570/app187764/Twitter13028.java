/*
 * Shows a scrolling timeline of tweets for one configured screen name, fetched page by page by a
 * background task. refresh asks for tweets newer than the top one, and loadMore asks for tweets
 * older than the bottom one. Both go through loadTweets, and the task reports back through
 * onTweetsLoaded or onRateLimitExceeded, which update the adapter and clear the loading flag. The
 * loading flag, fetchTask and cancelledFetch together keep one fetch running at a time, and they
 * let onPause cancel a fetch that onResume starts again. A retry time is kept in shared
 * preferences through saveRetryTime and getRetryTime.
 */
package com.mivorio.dev19570.app187764;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import twitter4j.Paging;

public class Twitter13028 extends MivorioActivity
		implements FetchTask.FetchCallback {

	// ----- member variables -----

	int accountId = -1;

	/**
	 * Passed to every TweetFetchTask that loadTweets creates, and filled with profile image
	 * entries by onTweetsLoaded, so its contents outlive single fetches while this activity lives.
	 */
	private final ConcurrentHashMap<String, String> responseCache =
			new ConcurrentHashMap<String, String>(20);
	private final int retryCount = 0;
	private String consumerKey = "YOUR_TWITTER_CONSUMER_KEY";
	private String consumerSecret = "YOUR_TWITTER_CONSUMER_SECRET";
	private String accessToken = "";
	private String accessTokenSecret = "";

	private Toast toast = null;
	private boolean toastShown = false;
	private boolean limitReached = false;

	/**
	 * Set by refresh or loadMore when a fetch starts, and cleared by a callback or onResume; the
	 * scroll listener and onCreateOptionsMenu also read it.
	 */
	boolean loading = false;
	/**
	 * The running task, held so hideRefreshing can cancel it; onTweetsLoaded sets it to null first
	 * so that a finished task is not cancelled.
	 */
	private FetchTask fetchTask = null;
	/**
	 * Set by onPause to whatever task was running, or null if none was; onResume reads its isNew
	 * to start the same kind of fetch again and then clears it.
	 */
	private FetchTask cancelledFetch = null;

	private SwipeRefreshLayout swipeContainer;


	protected RecyclerView recyclerView;
	protected LinearLayoutManager layoutManager;
	protected TweetAdapter adapter;

	// ----- options menu -----

	private MenuItem refreshMenuItem;


	// ----- methods -----

	private Intent createShareIntent(int id) {
		// The id is the tweet position taken from the context menu group id; a negative id, no
		// adapter, an empty list, an out-of-range position, a null tweet or blank share text all
		// yield null, and the caller then starts nothing.
		if (id < 0)
		{
			return null;
		}
		Tweet t;
		Intent shareIntent;

		if (adapter == null)
		{
			return null;
		}

		if (adapter.getItemCount() == 0)
		{
			return null;
		}

		shareIntent = new Intent(Intent.ACTION_SEND);
		
		t = null;
		// getTweet may throw for a position past the end of the list; that case falls through to
		// the null check below.
		try {
			t = adapter.getTweet(id);
		} catch (IndexOutOfBoundsException ex) {
		}

		if (t == null)
		{
			return null;
		}

		String tweetText = t.getShareText();
		if (tweetText == null || tweetText.equals(""))
			return null;
		
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, tweetText);

		String title = getString(R.string.share_using);
		// Wraps the send intent in a chooser with a localized title, so the user picks the target
		// app each time.
		return Intent.createChooser(shareIntent, title);
	}	
	
	// ----- Utilities -----

	private void loadTweets(Paging p, boolean isNew) {
		(fetchTask = new TweetFetchTask(
				responseCache,
				this,
				consumerKey,
				consumerSecret,
				accessToken,
				accessTokenSecret,
				p,
				isNew)).execute(screenName);
	}

	/**
	 * Turns on both refresh indicators; the swipe layout may be absent from the layout and the
	 * menu item exists only after onCreateOptionsMenu, hence the null checks.
	 */
	private void showRefreshing() {
		if (swipeContainer != null)
			swipeContainer.setRefreshing(true);
		if (refreshMenuItem != null) {
			MenuItemCompat.expandActionView(refreshMenuItem);
		}
	}

	/**
	 * Besides stopping both indicators, cancels and forgets any running fetch task, which is why
	 * onTweetsLoaded clears fetchTask before calling this and onPause copies fetchTask first.
	 */
	private void hideRefreshing() {
		if (swipeContainer != null)
			swipeContainer.setRefreshing(false);
		if (refreshMenuItem != null)
			MenuItemCompat.collapseActionView(refreshMenuItem);
		if (fetchTask != null) {
			fetchTask.cancel(true);
			fetchTask = null;
		}
	}

	/**
	 * Requests the page below the last tweet: max id is the last tweet's id minus one, so the last
	 * tweet is not fetched again (last id 1000 gives max id 999). Returns null with no adapter, an
	 * empty list or a last tweet without id.
	 */
	private Paging getOlderPaging() {
		if (adapter == null) {
			return null;
		}

		int last = adapter.getItemCount() - 1;
		if (last < 0) {
			return null;
		}

		Paging p = null;

		try {
			if (last < adapter.getItemCount()) {
				Tweet lastTweet;
				lastTweet = adapter.getTweet(last);
				if (lastTweet != null) {
					if (lastTweet.hasId()) {
						p = new Paging();
						p.setMaxId(lastTweet.getId() - 1);
					}
				}
			}
		} catch (ArrayIndexOutOfBoundsException aiobe) {
			aiobe.printStackTrace();
		}

		return p;
	}

	/**
	 * Requests tweets newer than the top one by setting since id to its id; with no adapter, an
	 * empty list or a top tweet without id, the returned Paging has no bound set.
	 */
	private Paging getNewerPaging() {
		Paging p = new Paging();
		if (adapter == null) {
			return p;
		}

		try {
			if (adapter.getItemCount() > 0) {
				Tweet firstTweet;
				firstTweet = adapter.getTweet(0);
				if (firstTweet != null) {
					if (firstTweet.hasId()) {
						p.setSinceId(firstTweet.getId());
					}
				}
			}
		} catch (ArrayIndexOutOfBoundsException aiobe) {
			aiobe.printStackTrace();
		}

		return p;
	}

	final void refresh() {
		// The loading flag allows one fetch at a time. It is cleared only in onTweetsLoaded,
		// onRateLimitExceeded and onResume, which starts again a fetch that onPause cancelled.
		if (!loading) {
			loading = true;

			showRefreshing();

			loadTweets(getNewerPaging(), true);
		}
	}

	/**
	 * Same single-fetch guard as refresh but pages downward; on an empty list getOlderPaging
	 * yields null, and that null is what the new task receives.
	 */
	final void loadMore() {
		if (!loading) {
			loading = true;

			showRefreshing();

			loadTweets(getOlderPaging(), false);
		}
	}

	// ----- Callbacks -----

	@Override
	public final void showToast(String msg) {
		Toast t = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		if (t != null)
			t.show();
	}

	@Override
	public final void saveRetryTime(String retryTime) {
		// A null value is ignored, so any previously saved retry time is kept.
		if (retryTime == null) return;

		SharedPreferences prefs = getSharedPreferences("TWITTER_PREFS", Context.MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor prefsEditor = prefs.edit();
			if (prefsEditor != null) {
				prefsEditor.putString("RETRY_TIME", retryTime);
				prefsEditor.commit();
			}
		}
	}

	@Override
	public final void onRateLimitExceeded(Date time) {
		String msg;
		// A nonzero gap, positive or negative, is shown in whole minutes, truncated and raised to
		// at least 1: 150000 ms gives 2, and 30000 ms gives 0, raised to 1. Only a gap of exactly
		// zero shows the reset time as a clock time in the default time zone.
		long millis = time.getTime() - System.currentTimeMillis();
		if (millis != 0) {
			long minutes = millis / 60000;
			if (minutes <= 0) {
				minutes = 1;
			}
			msg = getString(R.string.twitter_rate_limit_exceeded_minutes, minutes);
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa");
			sdf.setTimeZone(TimeZone.getDefault());
			msg = getString(R.string.twitter_rate_limit_exceeded_time, sdf.format(time));
		}
		Toast t = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		if (t != null)
			t.show();

		// hideRefreshing cancels the still-held fetch task, and clearing loading lets the next
		// refresh or scroll start a new fetch.
		hideRefreshing();
		loading = false;
	}

	/**
	 * With isNew, tweets without an id are dropped, as is the tweet whose id equals the since id,
	 * and nothing is added when p is null; older pages are appended in the order given.
	 */
	@Override
	public final void onTweetsLoaded(List<Tweet> tweets, HashMap<String,String> profileImages, boolean isNew, Paging p) {
		if (adapter != null && tweets != null) {
			if (isNew)
			{
				// insert in reverse so the list keeps its order at the top
				Tweet t;
				// Walking from the end and adding each tweet to the top leaves the first element
				// on top: for [c, b, a], a goes in first, then b above it, then c above both.
				for (ListIterator<Tweet> li = tweets.listIterator(tweets.size()); li.hasPrevious();)
				{
					t = li.previous();
					if (t != null && t.hasId())
					{
						if (p != null)
						{
							// This drops the tweet that was on top when the request was built,
							// since its id was used as the since id.
							if (t.getId() != p.getSinceId())
							{
								adapter.addTweetToTop(t);
							}
						}
					}
				}
			}
			else
			{
				for (Tweet t : tweets)
				{
					adapter.appendTweet(t);
				}
			}
		}

		// Entries are added only under keys not already present, so a cached value is never
		// replaced.
		if (profileImages != null) {
			for (Map.Entry<String, String> e : profileImages.entrySet()) {
				if (responseCache.get(e.getKey()) == null)
					responseCache.put(e.getKey(), e.getValue());
			}
		}

		// Cleared before hideRefreshing so that the completed task is not cancelled.
		fetchTask = null;

		hideRefreshing();
		loading = false;
	}

	// ----- Base Activity -----

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Resources res;

		setActivityTitle(R.string.Twitter13028_activity_title);
		swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

		// accountId starts at -1, so it is resolved once per instance.
		if (accountId == -1) {
			accountId = AccountResolver.resolveAccountId(this);
		}

		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		recyclerView.setHasFixedSize(true);

		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);

		// Names are read here, before the first loadMore below, because loadTweets passes
		// screenName to the task; these fields are static, so all instances of this class share
		// them.
		res = getApplicationContext().getResources();
		if (res != null) {
			screenName = res.getString(R.string.Twitter13028_screen_name);
			listName = res.getString(R.string.Twitter13028_list_name);
			searchString = res.getString(R.string.Twitter13028_search_string);
		}

		adapter = new TweetAdapter(this, new ArrayList<Tweet>());
		recyclerView.setAdapter(adapter);

		// Loads the next older page when the bottom is reached: with 5 visible rows, first visible
		// position 15 and 20 items, 5 + 15 >= 20 calls loadMore. The loading checks stop repeated
		// scroll events from starting more fetches.
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public final void onScrolled(RecyclerView recyclerView,
			                             int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				int visibleItemCount = layoutManager.getChildCount();
				int itemCount = layoutManager.getItemCount();
				int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
				if (!loading) {
					if ((visibleItemCount + pastVisibleItems) >= itemCount) {
						loadMore();
					}
				}
			}
		});

		if (swipeContainer != null) {
			swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public final void onRefresh() {
					refresh();
				}
			});
		}

		// The first load runs on an empty adapter, so it goes through loadMore with a null paging.
		loadMore();

		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.adUnitId, false);
	}

	// ----- Current activity -----

	@Override
	protected final boolean isActionBarHidden() {
		return false;
	}

	private static String screenName = "";
	private static String listName = "";
	private static String searchString = "";

	/**
	 * Reads what saveRetryTime stores, from the same preferences file and key.
	 */
	@Override
	public final String getRetryTime() {
		SharedPreferences prefs = getSharedPreferences("TWITTER_PREFS", Context.MODE_PRIVATE);
		if (prefs != null) {
			return prefs.getString("RETRY_TIME", "");
		}
		return "";
	}

	// ----- MivorioActivity -----

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityType() {
		return "Twitter";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Twitter13028_activity_title);
	}

	private static MivorioActivity.ActivityHelper adHelper = new MivorioActivity.ActivityHelper();

	@Override
	protected final boolean shouldShowAds() {
		return adHelper.shouldShowAds(this, "none");
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.twitter_main);
	}

	@Override
	public final void loadAds()
	{
		super.loadAds();
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.adUnitId, false);
	}

	// ----- default activity methods -----

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.twitter_list_options_menu, menu);
		// Keeps the item for showRefreshing and hideRefreshing; if a fetch started before the menu
		// existed, such as the one from onCreate, the indicator is turned on now.
		refreshMenuItem = menu.findItem(R.id.refresh);
		if (loading)
			showRefreshing();
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The group id is used as the tweet position for both actions below.
		int id = item.getGroupId();
		int item_id = item.getItemId();

		switch (item_id)
		{
			case R.id.share:
				if (id < 0)
				{
					return super.onContextItemSelected(item);
				}
					
				// Share is consumed, returning true, even when no intent could be built or no app
				// handles it.
				Intent i = createShareIntent(id);
				if (i != null) {
					try {
						startActivity(i);
					} catch (ActivityNotFoundException e) {
					}
				}				
				
				return true;
				
			case R.id.follow_user:
				adapter.followUser(this, id, 1);
				return true;
		}
		
		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{			
			case R.id.refresh:
				refresh();
				return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The task that onPause cancelled never reached a callback, so loading is cleared here;
		// otherwise refresh and loadMore would do nothing. Both rebuild their paging from the
		// current list.
		if (cancelledFetch != null)
		{
			loading = false;
			if (cancelledFetch.isNew)
				refresh();
			else
				loadMore();
			cancelledFetch = null;
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Leaving the screen stops the indicator and cancels any held fetch task, which onResume
		// starts again.
		cancelledFetch = fetchTask;
		// fetchTask is copied before this call because hideRefreshing sets it to null.
		hideRefreshing();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
