/*
 * Runs one timeline request per task. onPreExecute reads the saved retry time on the UI thread,
 * and doInBackground checks that time, obtains a bearer token and converts the returned statuses.
 * onPostExecute then hands the results or the failure back through FetchCallback. Profile image
 * URLs are gathered only for users missing from a map shared between tasks, which this class reads
 * but never writes.
 */
package com.mivorio.dev19570.app187764;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import twitter4j.Paging;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Fetches one page of tweets off the main thread with twitter4j, signed in app-only (OAuth 2
 * bearer token) with the screen's consumer key and secret, and reports to the screen's
 * FetchCallback. The base URLs are twitter4j's own settings (twitter4j.properties or the
 * twitter4j.* system properties). Subclasses pick the source.
 */
public abstract class FetchTask extends AsyncTask<String, Void, List<Tweet>> {

    public interface FetchCallback {

        void showToast(String msg);

        /**
         * Stores the time (epoch milliseconds, as a string) before which no fetch may call the API.
         */
        void saveRetryTime(String retryTime);

        /**
         * The stored retry time, or "" when none was saved.
         */
        String getRetryTime();

        void onRateLimitExceeded(Date time);

        /**
         * profileImages holds the profile image URL of each user of this page that the task's
         * map did not hold yet; paging is the one the task was started with.
         */
        void onTweetsLoaded(List<Tweet> tweets, HashMap<String, String> profileImages, boolean isNew, Paging paging);
    }

    private final ConcurrentHashMap<String, String> knownProfileImages;
    private final FetchCallback callback;
    private final String consumerKey;
    private final String consumerSecret;
    private final Paging paging;
    /**
     * isNew is passed back unchanged so the callback can tell which kind of load this was.
     */
    final boolean isNew;
    private final HashMap<String, String> profileImages = new HashMap<>();
    private long retryTime;
    private Date rateLimitReset;
    private String error;

    /**
     * accessToken and accessTokenSecret are not used: the tasks read public tweets app-only.
     */
    FetchTask(ConcurrentHashMap<String, String> knownProfileImages, FetchCallback callback,
              String consumerKey, String consumerSecret, String accessToken, String accessTokenSecret,
              Paging paging, boolean isNew) {
        this.knownProfileImages = knownProfileImages;
        this.callback = callback;
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
        this.paging = paging;
        this.isNew = isNew;
    }

    /**
     * One page of source, honouring paging (null for the first page).
     */
    protected abstract List<twitter4j.Status> fetch(Twitter twitter, String source, Paging paging) throws TwitterException;

    @Override
    protected void onPreExecute() {
        String saved = callback.getRetryTime();
        // An empty string means no limit; any other value is epoch milliseconds.
        retryTime = saved.isEmpty() ? 0 : Long.parseLong(saved);
    }

    @Override
    protected List<Tweet> doInBackground(String... sources) {
        // While the saved time lies ahead, no network call is made, and that same time is reported
        // back as a rate-limit hit.
        if (System.currentTimeMillis() < retryTime) {
            rateLimitReset = new Date(retryTime);
            return null;
        }
        Twitter twitter = new TwitterFactory(new ConfigurationBuilder()
                .setApplicationOnlyAuthEnabled(true)
                .setOAuthConsumerKey(consumerKey)
                .setOAuthConsumerSecret(consumerSecret)
                .build()).getInstance();
        try {
            // App-only calls need the bearer token, which is fetched with the consumer key and
            // secret before the first request.
            twitter.getOAuth2Token();
            List<Tweet> tweets = new ArrayList<>();
            // Only the first source is used.
            for (twitter4j.Status status : fetch(twitter, sources[0], paging)) {
                String user = status.getUser().getScreenName();
                if (!knownProfileImages.containsKey(user)) {
                    // A user who appears twice in the page keeps the last URL read.
                    profileImages.put(user, status.getUser().getProfileImageURL());
                }
                tweets.add(new Tweet(status.getId(), user, status.getText(), status.getCreatedAt()));
            }
            return tweets;
        } catch (TwitterException e) {
            if (e.exceededRateLimitation() && e.getRateLimitStatus() != null) {
                // The reset time comes in epoch seconds, so 90 becomes 90000 ms.
                rateLimitReset = new Date(e.getRateLimitStatus().getResetTimeInSeconds() * 1000L);
            } else {
                // Other failures, and a rate-limit error without a status, keep only the message.
                error = e.getMessage();
            }
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<Tweet> tweets) {
        // A rate limit saves the retry time and skips onTweetsLoaded entirely.
        if (rateLimitReset != null) {
            callback.saveRetryTime(String.valueOf(rateLimitReset.getTime()));
            callback.onRateLimitExceeded(rateLimitReset);
            return;
        }
        // After an error the toast shows and onTweetsLoaded still runs, with tweets null and an
        // empty profile image map.
        if (error != null) {
            callback.showToast(error);
        }
        callback.onTweetsLoaded(tweets, profileImages, isNew, paging);
    }
}
