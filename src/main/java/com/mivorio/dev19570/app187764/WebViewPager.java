package com.mivorio.dev19570.app187764;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class WebViewPager extends ViewPager {

	public WebViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    @Override
    public final boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
	// Let the web view scroll sideways before the pager takes the swipe
        if ((v instanceof ExtendedWebView)) {
            // Negated as ViewPager's own check does: a drag of dx pixels scrolls the content the
            // opposite way.
            return ((ExtendedWebView)v).canScrollSideways(-dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

}
