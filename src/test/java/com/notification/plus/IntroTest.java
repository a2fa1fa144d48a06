/*
 * Checks the intro pager. The start button stays hidden until the last of four pages, and clicking
 * it clears the intro flag and opens MainActivity. A ViewPagerAdapter given bitmaps shows each one
 * in its page's ImageView.
 */
package com.notification.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.app.util.Raw;
import com.app.util.ViewPagerAdapter;
import com.app.util.ViewPagerIndicator;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class IntroTest extends AppTest {

	@Test
	public void buttonShowsOnLastPageAndOpensMain() {
		Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
		ViewPager pager = intro.findViewById(R.id.panelpage);
		View button = intro.findViewById(R.id.test_button);
		assertEquals(4, pager.getAdapter().getCount());

		pager.setCurrentItem(2);
		idle(100);
		assertEquals(View.GONE, button.getVisibility());
		pager.setCurrentItem(3);
		// Here the main looper runs 1100 ms forward, against 100 ms on the third page, before the
		// button is expected to be visible.
		idle(1100);
		assertEquals(View.VISIBLE, button.getVisibility());

		button.performClick();
		assertFalse(pref.getBoolean(Raw.INTRO, true));
		assertEquals(MainActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// pages given as bitmaps show those bitmaps
		ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
		bitmaps.add(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		ViewPagerAdapter adapter = new ViewPagerAdapter(intro, (ViewPagerIndicator) intro.findViewById(R.id.viewPagerIndicator1));
		adapter.setBitmap(bitmaps);
		// instantiateItem gets a fresh ViewPager as its container. assertSame then shows that the
		// page displays the very Bitmap passed in.
		ImageView page = (ImageView) adapter.instantiateItem((View) new ViewPager(intro), 0);
		assertSame(bitmaps.get(0), ((BitmapDrawable) page.getDrawable()).getBitmap());
	}
}
