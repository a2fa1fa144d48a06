/*
 * Runs Splash twice. The first run seeds per-package show and block flags in Pref and, with the
 * intro not yet done, opens Intro. Once INTRO is false it opens MainActivity, whose drawer and
 * first fragment are then checked.
 */
package com.notification.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.app.adapters.HomeFragment;
import com.app.util.Raw;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTest {

	private Intent launch() {
		Robolectric.buildActivity(Splash.class).setup();
		// 10 ms of the main looper are run before the started activity is read.
		idle(10);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void splashSeedsPackagesThenOpensIntroFirstAndMainAfter() {
		// These are one app's existing choices, under the package key and the key with BLOCKER
		// appended; seeding must leave both as they are.
		pref.put("com.other.app", false);
		pref.put("com.other.appBLOCKER", true);

		assertEquals(Intro.class.getName(), launch().getComponent().getClassName());
		// the user's choices stay; an app with none is seeded as shown and not blocked
		assertFalse(pref.getBoolean("com.other.app", true));
		assertTrue(pref.getBoolean("com.other.appBLOCKER", false));
		assertTrue(pref.getBoolean("com.another.app", false));
		assertFalse(pref.getBoolean("com.another.appBLOCKER", true));

		pref.put(Raw.INTRO, false);
		Intent next = launch();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		idle(0);
		assertEquals(6, ((ListView) main.findViewById(R.id.list_slidermenu)).getAdapter().getCount());
		assertTrue(main.getFragmentManager().findFragmentById(R.id.fragment_base) instanceof HomeFragment);
	}
}
