/*
 * Shows tweets for a screen name read from string resources in a RecyclerView, with newer tweets
 * fetched by pull-to-refresh or the refresh menu item and older ones fetched when scrolling
 * reaches the end. refresh and loadMore set the loading flag, show the indicators and start one
 * TweetFetchTask, with paging bounds taken from the adapter's first or last tweet id. The task
 * answers through onTweetsLoaded, which adds tweets at the top or bottom and fills the shared
 * profile-image cache, or through onRateLimitExceeded, and both clear the flag so the next fetch
 * can start. onPause cancels a running task and keeps it so onResume can start the same kind of
 * fetch again, and the rate-limit retry time is kept in shared preferences.
 */
package com.mivorio.dev19570.app187764;

import android.content.ActivityNotFoundException;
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

public class Twitter13029 extends MivorioActivity implements FetchTask.FetchCallback {

    /**
     * Stays -1 until onCreate resolves it through AccountResolver; the check there keeps a value
     * that is already set.
     */
    int accountId = -1;

    /**
     * Static, so held per class rather than per activity instance; onCreate overwrites all three
     * from string resources, and of these only screenName is passed to a fetch here.
     */
    private static String screenName = "";
    private static String listName = "";
    private static String searchString = "";

    private static ActivityHelper accessChecker = new ActivityHelper();

    /**
     * Handed to every fetch task and filled by onTweetsLoaded from the profile images each fetch
     * returns; a key keeps the first value stored for it.
     */
    private final ConcurrentHashMap<String, String> userCache = new ConcurrentHashMap<>(20);

    private SwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    /**
     * The tweet at position 0 bounds newer fetches and the last tweet bounds older ones, so the
     * adapter's order drives all paging.
     */
    protected TweetAdapter adapter;

    private final int sourceType = 0;

    // Twitter API consumer credentials
    private String consumerKey = "YOUR_TWITTER_CONSUMER_KEY";
    private String consumerSecret = "YOUR_TWITTER_CONSUMER_SECRET";

    private MenuItem refreshItem;
    private String accessToken = "";
    private String accessTokenSecret = "";
    private Toast messageToast = null;
    private boolean initialized = false;
    private boolean resumed = false;
    /**
     * True from the start of a fetch until a callback or onResume clears it; refresh, loadMore and
     * the scroll listener do nothing while it is set, so a second fetch is not started on top of a
     * running one.
     */
    boolean loading = false;
    /**
     * Task now running, or null; onTweetsLoaded clears it before hideRefreshing, which would
     * otherwise cancel it.
     */
    private FetchTask fetchTask = null;
    /**
     * Set by onPause to the task it is about to cancel, and read once by onResume, which then
     * clears it.
     */
    private FetchTask cancelledFetch = null;


    /**
     * Builds a chooser for sharing the tweet at adapter position groupId as plain text. Returns
     * null for a negative position, an empty adapter, a position past the end (the
     * IndexOutOfBoundsException is swallowed), a null tweet or empty share text, so the caller has
     * to check for null.
     */
    private Intent createShareIntent(int groupId) {
        if (groupId < 0) {
            return null;
        }
        if (adapter == null || adapter.getItemCount() == 0) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        Tweet tweet = null;
        try {
            tweet = this.adapter.getTweet(groupId);
        } catch (IndexOutOfBoundsException e) {
            // ignore
        }
        if (tweet != null) {
            String message = tweet.getShareText();
            if (message == null || message.equals("")) {
                return null;
            }
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, message);
            return Intent.createChooser(intent, getString(R.string.share_using));
        }
        return null;
    }

    /**
     * The task reports back through onTweetsLoaded or onRateLimitExceeded, which clear loading,
     * as does onResume when it starts again a fetch that onPause cancelled.
     */
    private void startFetch(Paging paging, boolean isNew) {
        (fetchTask = new TweetFetchTask(userCache, this, consumerKey, consumerSecret, accessToken, accessTokenSecret, paging, isNew)).execute(screenName);
    }

    /**
     * Turns on both indicators; each is skipped while still null, as refreshItem is until
     * onCreateOptionsMenu runs.
     */
    private void showRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    /**
     * Turns off both indicators and also cancels and drops the held task, so any caller that has
     * not nulled fetchTask first ends that fetch.
     */
    private void hideRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (refreshItem != null) {
            MenuItemCompat.collapseActionView(refreshItem);
        }
        if (fetchTask != null) {
            fetchTask.cancel(true);
            fetchTask = null;
        }
    }

    /**
     * Builds a page that ends just below the last, oldest tweet in the adapter. Example: a last
     * tweet with id 500 gives maxId 499, so only ids up to 499 are asked for and that tweet is not
     * fetched again. Returns null when the adapter is missing or empty or the last tweet has no
     * id, and that null goes to the task as it is.
     */
    private Paging getOlderPaging() {
        Paging paging = null;
        if (adapter != null) {
            int itemCount = this.adapter.getItemCount() - 1;
            if (itemCount >= 0) {
                try {
                    if (itemCount < this.adapter.getItemCount()) {
                        Tweet tweet = this.adapter.getTweet(itemCount);
                        if (tweet != null && tweet.hasId()) {
                            paging = new Paging();
                            paging.setMaxId(tweet.getId() - 1);
                        }
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    return paging;
                }
            }
        }
        return paging;
    }

    /**
     * Asks for tweets newer than the first tweet in the adapter by setting sinceId to its id. With
     * an empty adapter or an id-less first tweet it returns a Paging with nothing set; it never
     * returns null.
     */
    private Paging getNewerPaging() {
        Paging paging = new Paging();
        if (adapter != null) {
            try {
                if (adapter.getItemCount() > 0) {
                    Tweet tweet = this.adapter.getTweet(0);
                    if (tweet != null && tweet.hasId()) {
                        paging.setSinceId(tweet.getId());
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        return paging;
    }

    /**
     * Fetches newer tweets for the top of the list; does nothing while another fetch is running.
     */
    final void refresh() {
        if (!loading) {
            loading = true;  // start refreshing
            showRefreshing();
            startFetch(getNewerPaging(), true);
        }
    }

    /**
     * Fetches older tweets for the bottom of the list; the first call, from onCreate with an empty
     * adapter, passes a null paging.
     */
    final void loadMore() {
        if (!loading) {
            loading = true;  // start loading
            showRefreshing();
            startFetch(getOlderPaging(), false);
        }
    }

    /**
     * Stores the time string under RETRY_TIME in the private TWITTER_PREFS file, where
     * getRetryTime reads it; a null value is ignored, and commit writes it before returning.
     */
    @Override
    public final void saveRetryTime(String timeMillis) {
        if (timeMillis != null) {
            SharedPreferences prefs = getSharedPreferences("TWITTER_PREFS", MODE_PRIVATE);
            if (prefs != null) {
                SharedPreferences.Editor pEditor = prefs.edit();
                if (pEditor != null) {
                    pEditor.putString("RETRY_TIME", timeMillis);
                    pEditor.commit();
                }
            }
        }
    }

    @Override
    public final void onRateLimitExceeded(Date date) {
        // millis is the gap until date; any nonzero gap is shown in whole minutes, at least 1.
        // Example: 150000 ms gives 2 minutes, while 30000 ms or a date already past gives 1. Only
        // a gap of exactly 0 shows the clock time instead.
        long millis = date.getTime() - System.currentTimeMillis();
        String errMsg = "";
        if (millis != 0) {
            long min = millis / 60000;
            if (min <= 0) {
                min = 1;
            }
            errMsg = getString(R.string.twitter_rate_limit_exceeded_minutes, min);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa");
            sdf.setTimeZone(TimeZone.getDefault());
            errMsg = getString(R.string.twitter_rate_limit_exceeded_time, sdf.format(date));
        }

        Toast toast = Toast.makeText(this, errMsg, Toast.LENGTH_LONG);
        if (toast != null) {
            toast.show();
        }
        // fetchTask is not cleared first, so hideRefreshing also calls cancel on the held task.
        hideRefreshing();    // finish loading
        loading = false;
    }

    @Override
    public final void onTweetsLoaded(List<Tweet> tweets, HashMap<String, String> profileImages, boolean isNew, Paging paging) {
        if (adapter != null && tweets != null) {
            Tweet tweet;
            if (isNew) {
                // Each addTweetToTop pushes earlier inserts down, so walking backwards keeps the list's
                // own order. Example: [30, 20, 10] adds 10, then 20, then 30, leaving 30 on top.
                ListIterator<Tweet> itr = tweets.listIterator(tweets.size());  // last item
                while (itr.hasPrevious()) {
                    tweet = itr.previous();
                    // Tweets without an id are dropped, and so is the whole batch when paging is
                    // null; the tweet whose id equals sinceId is skipped because getNewerPaging
                    // took that id from the tweet already on top.
                    if (tweet != null && tweet.hasId() && paging != null) {
                        if (tweet.getId() != paging.getSinceId()) {
                            adapter.addTweetToTop(tweet);
                        }
                    }
                }
            } else {
                for (Tweet olderTweet : tweets) {
                    adapter.appendTweet(olderTweet);
                }
            }
        }
        if (profileImages != null) {
            for (Map.Entry<String, String> profileImage : profileImages.entrySet()) {
                // A key already cached keeps its value; later fetches do not replace it.
                if (userCache.get(profileImage.getKey()) == null) {
                    userCache.put(profileImage.getKey(), profileImage.getValue());
                }
            }
        }
        // Cleared before hideRefreshing so the finished task is not cancelled.
        fetchTask = null;
        hideRefreshing();    // finish loading
        loading = false;
    }

    @Override
    protected final boolean isActionBarHidden() {
        return false;
    }

    @Override
    public final void showToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        if (toast != null) {
            toast.show();
        }
    }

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
        return getString(R.string.Twitter13029_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        return accessChecker.shouldShowAds(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.twitter_main);
    }

    /**
     * Runs the superclass version and then loads an ad into contentAdLayout, the same call
     * onCreate makes at its end.
     */
    @Override
    public final void loadAds() {
        super.loadAds();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.adUnitId, false);
    }

    /**
     * Returns the value saveRetryTime stored, or an empty string when none has been stored.
     */
    @Override
    public final String getRetryTime() {
        SharedPreferences prefs = getSharedPreferences("TWITTER_PREFS", MODE_PRIVATE);
        if (prefs != null) {
            return prefs.getString("RETRY_TIME", "");
        }
        return "";
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The menu item's group id is used as the adapter position of the tweet it applies to; follow
     * goes to the adapter and share goes through createShareIntent.
     */
    public boolean onContextItemSelected(MenuItem item) {
        int groupId = item.getGroupId();
        switch (item.getItemId()) {
            case R.id.follow_user:
                adapter.followUser(this, groupId, 1);
                return true;
            case R.id.share:
                // A negative position has no tweet, so the item is left to the superclass.
                if (groupId < 0) {
                    return super.onContextItemSelected(item);
                }
                Intent shareIntent = createShareIntent(groupId);
                if (shareIntent != null) {
                    // With no app to handle the chooser the exception is ignored, and the item
                    // still counts as handled.
                    try {
                        startActivity(shareIntent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Sets up the list, reads the query strings, wires the scroll and swipe listeners and then
     * starts the first load.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityTitle(R.string.Twitter13029_activity_title);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        if (this.accountId == -1) {
            this.accountId = AccountResolver.resolveAccountId(this);
        }
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
        this.recyclerView.setHasFixedSize(true);
        this.layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(this.layoutManager);

        // Assigns the static query strings before loadMore below, which starts the first fetch
        // with screenName.
        Resources resources = getApplicationContext().getResources();
        if (resources != null) {
            screenName = resources.getString(R.string.Twitter13029_screen_name);
            listName = resources.getString(R.string.Twitter13029_list_name);
            searchString = resources.getString(R.string.Twitter13029_search_string);
        }

        adapter = new TweetAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads more once the last item is on screen. Example: 5 visible children from
                // position 15 of 20 items gives 20 >= 20. With an empty list the first visible
                // position is -1, so 0 + -1 >= 0 is false and scrolling starts no load.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                if (!loading && (visibleItemCount + pastVisibleItems >= totalItemCount)) {   // last item
                    loadMore();
                }
            }
        });
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    refresh();
                }
            });
        }

        // Starts the first fetch; with an empty adapter the paging is null and the results are
        // appended.
        loadMore();
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.adUnitId, false);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.twitter_list_options_menu, menu);
        refreshItem = menu.findItem(R.id.refresh);
        // The fetch started in onCreate may still be running when the menu is built, and
        // refreshItem was null then, so its indicator is turned on now.
        if (loading) {
            showRefreshing();
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh:
                // Same action as a swipe on the list.
                refresh();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onPause() {
        super.onPause();
        // Stops the indicator and cancels any held fetch task when the activity leaves the
        // foreground. onResume starts that task's fetch again.
        cancelledFetch = fetchTask;
        hideRefreshing();
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * hideRefreshing in onPause leaves loading true, so it is reset here, or refresh and loadMore
     * would return at once. The restarted fetch builds new paging from the adapter's current
     * contents and keeps the cancelled task's direction through isNew.
     */
    public void onResume() {
        super.onResume();
        if (cancelledFetch != null) {
            loading = false;
            if (cancelledFetch.isNew) {
                refresh();
            } else {
                loadMore();
            }
            cancelledFetch = null;
        }
    }

    /**
     * Nothing of the list is saved, so a recreated activity starts with an empty adapter and loads
     * again from onCreate.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }
}
