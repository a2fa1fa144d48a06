/*
 * Robolectric tests that open each drawer screen with MainActivityTest's open and shown helpers
 * and check what each screen stores in preferences. The screens covered are the app filter and
 * blocker checkbox lists, the theming pages, the positioning drag and the preference switches. The
 * click helper locates a package's row in listView1 by its ListModel name, builds that row's view
 * from the adapter and clicks its checkbox. Several reads pass a default opposite to the expected
 * value, so an assertion holds only if the screen really wrote the key.
 */
package com.notification.plus;

import static com.notification.plus.MainActivityTest.open;
import static com.notification.plus.MainActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.app.adapters.HomeFragment;
import com.app.adapters.raw.ListModel;
import com.app.util.Config;
import com.app.util.Raw;
import com.common.util.Helper;
import com.common.util.PackageUtil;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class ScreensTest extends AppTest {

	/** Clicks the checkbox on the list row of package pkg. */
	static void click(MainActivity main, String pkg) {
		// Both the app filter and the blocker screens use listView1, so this helper serves both.
		ListView list = main.findViewById(R.id.listView1);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((ListModel) list.getAdapter().getItem(i)).getName().equals(pkg)) {
				// A row view built from the adapter carries the checkbox listener for item i, so
				// clicking it writes the same preference as a click on the screen.
				CheckBox box = list.getAdapter().getView(i, null, list).findViewById(R.id.CheckBox1);
				box.performClick();
				return;
			}
		}
		// Reaching the end without a match fails the test and names the missing package.
		throw new AssertionError(pkg + " not listed");
	}

	@Test
	public void appFilterUncheckStoresFalse() {
		// com.other.app starts out filtered in, so unchecking it must flip the stored value to
		// false.
		pref.put("com.other.app", true);
		MainActivity main = main();
		open(main, 1);
		assertEquals(Config.APP_FILTER_STARTUP_TEXT, snackbar(main));
		click(main, "com.other.app");
		assertFalse(pref.getBoolean("com.other.app", true));
		// com.another.app had no stored key before the screen opened, yet it reads true
		// afterwards, so opening the screen stored it as true.
		assertTrue(pref.getBoolean("com.another.app", false));
		assertFalse(PackageUtil.isSystemApp(app, "com.gone.app"));

		// the app is left while its list still loads
		ArrayList<Runnable> loading = new ArrayList<Runnable>();
		// AsyncTask work is queued in the list instead of being run, so the app list load can be
		// finished by hand after the activity is gone.
		ShadowPausedAsyncTask.overrideExecutor(loading::add);
		ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
		open(left.get(), 1);
		left.pause().stop().destroy();
		// The last queued task is the load that open started. It runs only after pause, stop and
		// destroy, and the drawer must then still be unlocked.
		loading.get(loading.size() - 1).run();
		idle(0);
		assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED,
				((DrawerLayout) left.get().findViewById(R.id.drawer_layout)).getDrawerLockMode(Gravity.START));
	}

	@Test
	public void blockerShowsAndWritesItsOwnKey() {
		// as Splash seeds them: shown and not blocked
		for (String pkg : new String[] { "com.other.app", "com.another.app" }) {
			pref.put(pkg, true);
			pref.put(pkg + "BLOCKER", false);
		}
		MainActivity main = main();
		open(main, 2);
		ListView list = main.findViewById(R.id.listView1);
		// No row is selected although the filter keys are true, which shows the blocker list reads
		// the suffixed key.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			assertFalse(((ListModel) list.getAdapter().getItem(i)).isSelected());
		click(main, "com.other.app");
		// The click writes only com.other.appBLOCKER; the other package's blocker key and
		// com.other.app's filter key keep their seeded values.
		assertTrue(pref.getBoolean("com.other.appBLOCKER", false));
		assertFalse(pref.getBoolean("com.another.appBLOCKER", true));
		assertTrue(pref.getBoolean("com.other.app", false));
	}

	@Test
	public void themingPagesSetLayoutAndNextOpensCropper() {
		// SINGLE_LINE is seeded false so the assertion after open shows that opening the theming
		// screen on page 0 sets it true.
		pref.put(Raw.SINGLE_LINE, false);
		MainActivity main = main();
		open(main, 3);
		assertTrue(pref.getBoolean(Raw.SINGLE_LINE, false));
		ViewPager pager = main.findViewById(R.id.panelpage);
		pager.setCurrentItem(1);
		assertEquals("Less space", main.getActionBar().getTitle().toString());
		assertTrue(pref.getBoolean(Raw.SINGLE_LINE, false));
		// Page 1, "Less space", keeps SINGLE_LINE true, while page 2, "Large content", writes it
		// false.
		pager.setCurrentItem(2);
		assertEquals("Large content", main.getActionBar().getTitle().toString());
		assertFalse(pref.getBoolean(Raw.SINGLE_LINE, true));

		// On page 2, select_txt starts Cropper and passes the theming_full layout id under
		// ACTIVE_THEME_LAYOUT_ID.
		main.findViewById(R.id.select_txt).performClick();
		Intent cropper = shadowOf(app).getNextStartedActivity();
		assertEquals(Cropper.class.getName(), cropper.getComponent().getClassName());
		assertEquals(R.layout.theming_full, cropper.getIntExtra(Raw.ACTIVE_THEME_LAYOUT_ID, 0));

		// Cancel leaves theming and, after 100 ms, home is shown again.
		main.findViewById(R.id.cancel_txt).performClick();
		idle(100);
		assertTrue(shown(main) instanceof HomeFragment);
	}

	@Test
	public void positioningDragAndSaveStoresOffset() {
		MainActivity main = main();
		open(main, 4);
		// The positioning screen hides both the action bar and the ab view while it is open.
		assertFalse(main.getActionBar().isShowing());
		assertEquals(View.GONE, main.findViewById(R.id.ab).getVisibility());

		View preview = main.findViewById(R.id.imageView1);
		long t = SystemClock.uptimeMillis();
		// The preview is pressed at y 10 and moved to y 60, then released at y 10. The saved
		// offset is 50, so it comes from the move distance, not from the release point.
		preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 60, 0));
		preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
		// Tapping notification_title saves the offset, brings back the action bar and ab view, and
		// returns home.
		main.findViewById(R.id.notification_title).performClick();
		idle(100);

		assertEquals(50, pref.getInt(Raw.CURRENT_POSITIONING, 0));
		assertTrue(main.getActionBar().isShowing());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ab).getVisibility());
		assertTrue(shown(main) instanceof HomeFragment);

		// released past the bottom edge: the image stays in the view, and that is what is saved
		open(main, 4);
		preview = main.findViewById(R.id.imageView1);
		preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 60, 0));
		preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 5000, 0));
		preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 5000, 0));
		main.findViewById(R.id.notification_title).performClick();
		// The stored value is read right after the click with no idle, so the save happens within
		// the click itself.
		assertEquals(50, pref.getInt(Raw.CURRENT_POSITIONING, 0));
	}

	@Test
	public void preferencesStoreWhatTheAppReads() {
		MainActivity main = main();
		open(main, 5);
		PreferenceFragment screen = (PreferenceFragment) shown(main);
		// Each key is checked against its default, then switched the other way. pref.getB, given
		// that default as fallback, must return the flipped value, which proves the switch writes
		// the same key the app reads.
		String[] keys = { "service", "dismiss", "filter", "blocker", "vibrate", "system_app" };
		boolean[] defaults = { true, false, true, false, true, true };
		for (int i = 0; i < keys.length; i++) {
			SwitchPreference preference = (SwitchPreference) screen.findPreference(keys[i]);
			assertEquals(keys[i], defaults[i], preference.isChecked());
			preference.setChecked(!defaults[i]);
			assertEquals(keys[i], !defaults[i], pref.getB(keys[i], defaults[i]));
		}
		ListPreference timeout = (ListPreference) screen.findPreference("timeout");
		assertNotNull(timeout);
		// Helper.timeout gives 5000 before the list is touched and 0 once "0" is chosen.
		assertEquals(5000, Helper.timeout(main));
		timeout.setValue("0");
		assertEquals(0, Helper.timeout(main));
	}
}
