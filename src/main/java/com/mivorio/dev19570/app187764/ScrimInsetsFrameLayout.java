/*
 * FrameLayout that paints a drawable from its style attribute over the system-window inset strips,
 * top, bottom, left and right, after its children draw. fitSystemWindows records the insets,
 * enables drawing only when a drawable exists, and schedules a redraw. The drawable's callback is
 * attached and detached with the window so it can invalidate the view.
 */
package com.mivorio.dev19570.app187764;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScrimInsetsFrameLayout extends FrameLayout {

    private Drawable scrimDrawable;
    private OnInsetsCallback insetsCallback;
    private Rect insets;
    /**
     * Reused for all four strips so draw does not allocate.
     */
    private Rect tempRect = new Rect();

    public interface OnInsetsCallback {
	}

	public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readStyleAttributes(context, attrs, 0);
	}

	public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readStyleAttributes(context, attrs, defStyle);
	}

	private void readStyleAttributes(Context context, AttributeSet attrs, int defStyle) {
		final TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.ScrimInsetsFrameLayout, defStyle, 0);
		if (array == null) {
			return;
		}
		scrimDrawable = array.getDrawable(0);
		array.recycle();
		// Drawing stays off until insets arrive in fitSystemWindows.
		setWillNotDraw(true);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		int width = getWidth();
		int height = getHeight();
		if (insets != null && scrimDrawable != null) {
			int saveCount = canvas.save();
			// Shifted by the scroll offset so the strips stay fixed on screen while content
			// scrolls.
			canvas.translate(getScrollX(), getScrollY());

			// Top
			tempRect.set(0, 0, width, insets.top);
			scrimDrawable.setBounds(tempRect);
			scrimDrawable.draw(canvas);

			// Bottom
			tempRect.set(0, height - insets.bottom, width, height);
			scrimDrawable.setBounds(tempRect);
			scrimDrawable.draw(canvas);

			// Left
			tempRect.set(0, insets.top, insets.left, height - insets.bottom);
			scrimDrawable.setBounds(tempRect);
			scrimDrawable.draw(canvas);

			// Right
			tempRect.set(width - insets.right, insets.top, width, height - insets.bottom);
			scrimDrawable.setBounds(tempRect);
			scrimDrawable.draw(canvas);

			canvas.restoreToCount(saveCount);
		}
	}

	@Override
	protected boolean fitSystemWindows(Rect insets) {
		// Keeps its own copy of the insets; returning true marks them consumed, so children do not
		// receive them.
		this.insets = new Rect(insets);
		setWillNotDraw(scrimDrawable == null);
		ViewCompat.postInvalidateOnAnimation(this);
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (scrimDrawable != null) {
			scrimDrawable.setCallback(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (scrimDrawable != null) {
			scrimDrawable.setCallback(null);
		}
	}

	public void setOnInsetsCallback(OnInsetsCallback insetsCallback) {
		this.insetsCallback = insetsCallback;
	}

}
