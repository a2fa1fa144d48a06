/*
 * Draws a centered row of dots and marks the one for the current page. setViewPager registers this
 * view as the pager's listener and reads its current page and page count. Each later page
 * selection moves the marked dot, then is passed on.
 */
package com.app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one dot a page of a ViewPager, the current page's dot marked, and hands the pager's page
 * events on to the listener set with setOnPageChangeListener.
 */
public class ViewPagerIndicator extends View implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int count, current;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		viewPager.addOnPageChangeListener(this);
		// Read here because onPageSelected reports only later changes; without this, dot 0 would
		// be marked whatever page the pager opened on.
		current = viewPager.getCurrentItem();
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Re-reads the page count from the pager's adapter.
	 */
	public void notifyDataSetChanged() {
		// With no pager or no adapter the count is 0, and onDraw's loop then draws nothing.
		count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = getHeight() / 4f, gap = radius * 3;
		// Places the first dot so that the row is centered. With height 40, radius is 10 and gap
		// is 30. Four dots on width 200 then start at (200 - 90) / 2 = 55 and sit at 55, 85, 115
		// and 145.
		float x = (getWidth() - gap * (count - 1)) / 2;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == current ? Color.parseColor("#2dbe60") : Color.parseColor("#c8c8c8"));
			canvas.drawCircle(x + i * gap, getHeight() / 2f, radius, paint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null)
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		current = position;
		invalidate();
		if (listener != null)
			listener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null)
			listener.onPageScrollStateChanged(state);
	}
}
