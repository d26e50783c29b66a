/*
 * FetchTask variant that loads a user's timeline: with no Paging it asks for twitter4j's default
 * first page, otherwise the paging bounds limit the request.
 */
package com.mivorio.dev19570.app187764;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import twitter4j.Paging;
import twitter4j.Twitter;
import twitter4j.TwitterException;

/**
 * Fetches a page of a screen name's timeline.
 */
public class TweetFetchTask extends FetchTask {

    public TweetFetchTask(ConcurrentHashMap<String, String> knownProfileImages, FetchCallback callback,
                          String consumerKey, String consumerSecret, String accessToken,
                          String accessTokenSecret, Paging paging, boolean isNew) {
        super(knownProfileImages, callback, consumerKey, consumerSecret, accessToken, accessTokenSecret,
                paging, isNew);
    }

    @Override
    protected List<twitter4j.Status> fetch(Twitter twitter, String screenName, Paging paging) throws TwitterException {
        // Either overload returns a single page of the timeline as a list of statuses.
        return paging == null ? twitter.getUserTimeline(screenName) : twitter.getUserTimeline(screenName, paging);
    }
}
