/*
 * Immutable value for one tweet row: the id, the author's screen name, the text and the creation
 * time.
 */
package com.mivorio.dev19570.app187764;

import java.util.Date;

/**
 * One tweet as a row of the Twitter screens shows it: who wrote it, its text and when.
 */
public class Tweet {

    private final long id;
    final String user;
    final String text;
    final Date createdAt;

    Tweet(long id, String user, String text, Date createdAt) {
        this.id = id;
        this.user = user;
        this.text = text;
        this.createdAt = createdAt;
    }

    public long getId() {
        return id;
    }

    /**
     * Tweet ids are positive; paging is built only from tweets that have one.
     */
    public boolean hasId() {
        // An id of 0 or any negative value counts as no id.
        return id > 0;
    }

    /**
     * Shares only the text, without the author.
     */
    public String getShareText() {
        return text;
    }
}
