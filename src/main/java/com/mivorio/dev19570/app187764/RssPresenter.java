/*
 * Adds a fetched-once flag, so a recreated RSS screen skips its first fetch.
 */
package com.mivorio.dev19570.app187764;

/**
 * The RSS screen's presenter: it also remembers that the feed was fetched once, so a recreated
 * screen does not fetch it again.
 */
public class RssPresenter extends Presenter {

    boolean fetched;
}
