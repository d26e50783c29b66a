/*
 * Adds a named method that forwards to View.canScrollHorizontally, for a parent that decides who
 * gets a sideways swipe.
 */
package com.mivorio.dev19570.app187764;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that tells a swiping parent (WebViewPager) whether its page can still scroll sideways.
 */
public class ExtendedWebView extends WebView {

    public ExtendedWebView(Context context) {
        super(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True while the page can scroll further in the given direction: negative for left,
     * positive for right.
     */
    public boolean canScrollSideways(int direction) {
        // Returns false at the page's edge in that direction, or when the content is no wider than
        // the view.
        return canScrollHorizontally(direction);
    }
}
