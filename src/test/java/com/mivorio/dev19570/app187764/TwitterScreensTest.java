package com.mivorio.dev19570.app187764;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mivorio.dev19570.app187764.stub.TwitterApiStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import twitter4j.Paging;

/**
 * Drives the Twitter screens against the API stand-in on 127.0.0.1, pointed at through
 * twitter4j's own settings.
 */
@RunWith(RobolectricTestRunner.class)
public class TwitterScreensTest {

    /**
     * twitter4j reads these four OAuth settings from system properties; each is set in startApi
     * and cleared in stopApi so no test leaks them to the next.
     */
    private static final List<String> USER_KEYS = Arrays.asList("twitter4j.oauth.consumerKey",
            "twitter4j.oauth.consumerSecret", "twitter4j.oauth.accessToken", "twitter4j.oauth.accessTokenSecret");

    private TwitterApiStandIn api;
    private String base;

    @Before
    public void startApi() throws Exception {
        api = new TwitterApiStandIn(0);
        base = "http://127.0.0.1:" + api.getPort() + "/";
        // REST calls go to base + "1.1/" and app-only token requests go to base + "oauth2/token";
        // apiErrorIsShownAndEndsTheFetch overwrites the REST one, which stopApi clears.
        System.setProperty("twitter4j.restBaseURL", base + "1.1/");
        System.setProperty("twitter4j.oauth2.tokenURL", base + "oauth2/token");
        // the user that follows (friendships/create needs a user, not app-only access)
        for (String key : USER_KEYS) {
            System.setProperty(key, "test");
        }
        // background work runs inside execute(); results still come through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopApi() {
        api.stop();
        // Clearing every property set here or by a test keeps the next test from reaching the port
        // of a stopped server.
        System.clearProperty("twitter4j.restBaseURL");
        System.clearProperty("twitter4j.oauth2.tokenURL");
        for (String key : USER_KEYS) {
            System.clearProperty(key);
        }
    }

    private static void idle() {
        // Advancing the paused main looper by 100 ms runs everything posted so far, plus anything
        // delayed by up to 100 ms, such as posted fetch results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static <T extends Activity> T start(Class<T> screen) {
        // setup() takes the screen through create, start and resume, so its first fetch has been
        // started; idle() then delivers the result before the caller asserts.
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    /** Long-presses a row and picks an item of its context menu. */
    private static void contextMenuItem(RecyclerView recycler, int row, int item) {
        // row is an index among the RecyclerView's laid-out children, so it matches an adapter
        // position only while the list is scrolled to the top.
        recycler.getChildAt(row).performLongClick();
        idle();
        // The long-press is expected to show the menu as the latest AlertDialog, and item is the
        // index of the entry clicked in its list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    private static List<Long> ids(TweetAdapter adapter) {
        // Ids are collected in adapter order, so assertions on this list check the ordering as
        // well as the content.
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ids.add(adapter.getTweet(i).getId());
        }
        return ids;
    }

    private static boolean spinning(Activity screen) {
        return ((SwipeRefreshLayout) screen.findViewById(R.id.swipe_container)).isRefreshing();
    }

    private static String minutes(Activity screen, long minutes) {
        return screen.getString(R.string.twitter_rate_limit_exceeded_minutes, minutes);
    }

    @Test
    public void firstPageOfTimelineAndSearchShows() {
        api.addTweet("someone_else", "not on this timeline");
        long older = api.addTweet("mivorio", "older");
        long newest = api.addTweet("mivorio", "newest android news");
        Twitter13026 timeline = start(Twitter13026.class);
        // Only mivorio's tweets are expected, newest first; the someone_else tweet is left out.
        assertEquals(Arrays.asList(newest, older), ids(timeline.adapter));
        TextView text = (TextView) timeline.recyclerView.getChildAt(0).findViewById(R.id.tweet_text);
        assertEquals("newest android news", text.getText().toString());
        assertFalse(spinning(timeline));

        Twitter13207 search = start(Twitter13207.class);
        assertEquals(Arrays.asList(newest), ids(search.adapter));
    }

    @Test
    public void refreshPutsNewerTweetsOnTopOnce() {
        // first is loaded by the initial fetch; second and third are added afterwards, so only the
        // refresh can bring them in.
        long first = api.addTweet("mivorio_dev", "first");
        Twitter13028 screen = start(Twitter13028.class);
        long second = api.addTweet("mivorio_dev", "second");
        long third = api.addTweet("mivorio_dev", "third");
        shadowOf(screen).getOptionsMenu().performIdentifierAction(R.id.refresh, 0);
        idle();
        // first appears once, at the bottom, so the refresh must not add back tweets that are
        // already shown.
        assertEquals(Arrays.asList(third, second, first), ids(screen.adapter));
    }

    @Test
    public void reachingTheEndLoadsOlderTweets() {
        for (int i = 0; i < 25; i++) {
            api.addTweet("mivorio_news", "tweet " + i);
        }
        Twitter13029 screen = start(Twitter13029.class);
        // Of 25 tweets the first page brings 20, and scrolling to position 19, the last loaded
        // row, starts the fetch of the remaining 5.
        assertEquals(20, screen.adapter.getItemCount());
        screen.recyclerView.scrollToPosition(19);
        idle();
        List<Long> ids = ids(screen.adapter);
        assertEquals(25, ids.size());
        assertEquals(1001L, (long) ids.get(24));
        // All 25 ids being distinct shows that the older page does not repeat the tweet it was
        // paged from.
        assertEquals(25, new java.util.HashSet<>(ids).size());
    }

    @Test
    public void shareStartsChooserWithTweetText() {
        api.addTweet("mivorio", "share me");
        api.addTweet("mivorio", "not me");
        Twitter13026 screen = start(Twitter13026.class);
        // Rows are newest first, so row 1 is "share me"; item 0 of the context menu is the share
        // action.
        contextMenuItem(screen.recyclerView, 1, 0);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share intent in EXTRA_INTENT, and its text must be that
        // of the long-pressed tweet.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("share me", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void followUserReachesTheApi() {
        api.addTweet("mivorio_news", "follow my author");
        Twitter13029 screen = start(Twitter13029.class);
        contextMenuItem(screen.recyclerView, 0, 1);
        assertEquals(Arrays.asList("mivorio_news"), api.getFollowed());
    }

    @Test
    public void rateLimitShowsMinutesAndStopsSpinner() {
        api.setRateLimit(0);
        long before = System.currentTimeMillis();
        Twitter13029 screen = start(Twitter13029.class);
        // the stand-in's window is 15 minutes, and whole minutes left are shown
        assertEquals(minutes(screen, 14), ShadowToast.getTextOfLatestToast());
        assertFalse(spinning(screen));
        assertFalse(screen.loading);
        long retry = Long.parseLong(screen.getRetryTime());
        // RETRY_TIME is epoch milliseconds as a string, bracketed between more than 14 minutes
        // after the screen started and at most 15 minutes after now.
        assertTrue(retry > before + 14 * 60000 && retry <= System.currentTimeMillis() + 15 * 60000);
    }

    @Test
    public void savedRetryTimeStopsFetchBeforeTheApi() {
        api.addTweet("x", "android");
        // 5 minutes 30 seconds ahead must be shown as 5, since only whole minutes left are
        // counted.
        long retry = System.currentTimeMillis() + 5 * 60000 + 30000;
        // saved by an earlier visit
        RuntimeEnvironment.getApplication().getSharedPreferences("TWITTER_PREFS", 0).edit()
                .putString("RETRY_TIME", String.valueOf(retry)).commit();
        Twitter13207 screen = start(Twitter13207.class);
        assertEquals(0, api.getRequestCount());
        assertEquals(0, screen.adapter.getItemCount());
        assertEquals(minutes(screen, 5), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.loading);
    }

    @Test
    public void leavingTheScreenCancelsPendingFetchAndComingBackStartsItAgain() {
        api.addTweet("mivorio_dev", "shown after coming back");
        List<Runnable> pending = new ArrayList<>();
        // Background work is queued instead of run, so the screen can be paused while its first
        // fetch is still pending.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        ActivityController<Twitter13028> controller = Robolectric.buildActivity(Twitter13028.class).setup();
        controller.pause();
        // The queued work runs only after pause, and it must make no request and add no tweet.
        for (Runnable work : pending) {
            work.run();
        }
        idle();
        assertEquals(0, api.getRequestCount());
        assertEquals(0, controller.get().adapter.getItemCount());

        // Back to inline work, so the fetch started on resume completes and idle() delivers its
        // result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller.resume();
        idle();
        assertEquals(1, controller.get().adapter.getItemCount());
        assertFalse(controller.get().loading);
    }

    @Test
    public void apiErrorIsShownAndEndsTheFetch() {
        System.setProperty("twitter4j.restBaseURL", base + "gone/");
        Twitter13026 screen = start(Twitter13026.class);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("404"));
        assertFalse(spinning(screen));
        assertFalse(screen.loading);
    }

    @Test
    public void refreshSkipsTheSinceIdTweetAndNeedsPaging() {
        // get() without setup() skips onCreate, so no fetch starts and the adapter must be set by
        // hand before onTweetsLoaded is called directly.
        Twitter13026 screen = Robolectric.buildActivity(Twitter13026.class).get();
        screen.adapter = new TweetAdapter(screen, new ArrayList<Tweet>());
        Paging since = new Paging();
        since.setSinceId(10);
        List<Tweet> page = Arrays.asList(new Tweet(11, "a", "new", new Date()), new Tweet(10, "a", "top", new Date()));
        // With a since id of 10, tweet 10 is the one already on top, so only 11 is added.
        screen.onTweetsLoaded(page, null, true, since);
        assertEquals(Arrays.asList(11L), ids(screen.adapter));
        // The same page with a null Paging is expected to add nothing, so the count stays 1.
        screen.onTweetsLoaded(page, null, true, null);
        assertEquals(1, screen.adapter.getItemCount());
    }

    @Test
    public void rateLimitMessageShowsWholeMinutesAtLeastOne() {
        // Only create() runs, so onRateLimitExceeded is called directly on a created screen with
        // no fetch behind it.
        Twitter13026 screen = Robolectric.buildActivity(Twitter13026.class).create().get();
        screen.onRateLimitExceeded(new Date(System.currentTimeMillis() + 150000));
        // 150000 ms is 2.5 minutes and is shown as 2; the 30000 ms below is half a minute and is
        // raised to 1 rather than shown as 0.
        assertEquals(minutes(screen, 2), ShadowToast.getTextOfLatestToast());
        screen.onRateLimitExceeded(new Date(System.currentTimeMillis() + 30000));
        assertEquals(minutes(screen, 1), ShadowToast.getTextOfLatestToast());
    }
}
