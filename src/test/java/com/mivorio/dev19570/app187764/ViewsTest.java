/*
 * Checks two views directly, without a screen. ScrimInsetsFrameLayout must paint its
 * insetForeground color over the top and bottom system-window insets once it has them, and
 * WebViewPager must leave a horizontal drag to an ExtendedWebView child that can still scroll that
 * way.
 */
package com.mivorio.dev19570.app187764;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void scrimIsPaintedOverTheInsets() {
        ScrimInsetsFrameLayout layout = new ScrimInsetsFrameLayout(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.insetForeground, "@color/accent").build());
        layout.layout(0, 0, 100, 200);
        final List<Rect> rects = new ArrayList<>();
        // The canvas records each rectangle drawn and fails at once if the rectangle is not
        // painted in the accent color.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(Rect r, Paint paint) {
                assertEquals(context.getColor(R.color.accent), paint.getColor());
                rects.add(new Rect(r));
            }
        };
        layout.draw(canvas);
        // Before any insets arrive, nothing is painted.
        assertTrue(rects.isEmpty());

        assertTrue(layout.fitSystemWindows(new Rect(0, 24, 0, 48)));
        assertFalse(layout.willNotDraw());
        layout.draw(canvas);
        // Insets of top 24 and bottom 48 on a layout 200 pixels high give the bands 0..24 and 200
        // - 48 = 152..200.
        assertEquals(new Rect(0, 0, 100, 24), rects.get(0));
        assertEquals(new Rect(0, 152, 100, 200), rects.get(1));
    }

    @Test
    public void webViewPagerLeavesSideSwipeToWebViewThatCanScroll() {
        WebViewPager pager = new WebViewPager(context, null);
        ExtendedWebView webView = new ExtendedWebView(context) {
            @Override
            public boolean canScrollHorizontally(int direction) {
                return direction < 0; // scrolled to the right end: can only go back left
            }
        };
        // The child needs bounds of 0..100 so that the point (50, 50) falls inside it when the
        // pager hit-tests its children.
        pager.addView(webView);
        webView.setRight(100); // WebView.layout() goes to the (absent) web engine
        webView.setBottom(100);
        // ViewPager asks canScroll(itself, ...) before it takes a drag
        assertTrue(pager.canScroll(pager, false, 10, 50, 50));
        // In ViewPager's convention a drag of dx asks whether the child can scroll in direction
        // -dx: dx 10 asks about -10, which the override allows, and dx -10 asks about 10, which it
        // refuses.
        assertFalse(pager.canScroll(pager, false, -10, 50, 50));
    }
}
