/*
 * FetchTask variant that runs a twitter4j search for the given string, carrying over the Paging
 * bounds when there are any.
 */
package com.mivorio.dev19570.app187764;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import twitter4j.Paging;
import twitter4j.Query;
import twitter4j.Twitter;
import twitter4j.TwitterException;

/**
 * Fetches a page of the tweets that a search string finds.
 */
public class SearchFetchTask extends FetchTask {

    public SearchFetchTask(ConcurrentHashMap<String, String> knownProfileImages, FetchCallback callback,
                           String consumerKey, String consumerSecret, String accessToken,
                           String accessTokenSecret, Paging paging, boolean isNew) {
        super(knownProfileImages, callback, consumerKey, consumerSecret, accessToken, accessTokenSecret,
                paging, isNew);
    }

    @Override
    protected List<twitter4j.Status> fetch(Twitter twitter, String searchString, Paging paging) throws TwitterException {
        Query query = new Query(searchString);
        // Without paging, the query keeps twitter4j's defaults.
        if (paging != null) {
            // an unset paging value is -1, the same as an unset query value
            query.setSinceId(paging.getSinceId());
            query.setMaxId(paging.getMaxId());
            query.setCount(paging.getCount());
        }
        // Only one page of results comes back; later pages need another call with new paging
        // bounds.
        return twitter.search(query).getTweets();
    }
}
