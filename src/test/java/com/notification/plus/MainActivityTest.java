/*
 * Robolectric tests that drive MainActivity through its navigation drawer, action-bar menu, back
 * key and test button, and check which fragment, title, dialog, intent, snackbar or notification
 * each action produces. The helpers shown and open are shared with ScreensTest: one reads the
 * fragment in the fragment_base container, the other clicks a drawer row and lets queued work run.
 * Preferences, access and the activity come from the AppTest base through pref, grantAccess and
 * main(). Values that start-up must see are therefore put before main() is called.
 */
package com.notification.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.adapters.AppFilterFragment;
import com.app.adapters.BlockerFragment;
import com.app.adapters.HomeFragment;
import com.app.adapters.PositioningFragment;
import com.app.adapters.PreferenceFrag;
import com.app.adapters.ThemeFragment;
import com.app.util.Config;
import com.app.util.Raw;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

	/**
	 * findFragmentById gives null when no fragment is attached to the container, so callers that
	 * cast or call getClass on it expect a screen to be showing.
	 */
	static Fragment shown(MainActivity main) {
		return main.getFragmentManager().findFragmentById(R.id.fragment_base);
	}

	static void open(MainActivity main, int position) {
		ListView list = main.findViewById(R.id.list_slidermenu);
		// The position is passed as both position and row id, so the activity's item listener sees
		// the same row whichever it reads. The 400 ms idle lets the fragment transaction commit
		// before shown reads the container.
		list.performItemClick(null, position, position);
		idle(400);
	}

	/** The drawer slides as it is drawn, so it is drawn until it comes to rest. */
	static void settle(MainActivity main) {
		for (int i = 0; i < 10; i++) {
			idle(100);
			// Drawing into an off-screen 480x800 bitmap after each 100 ms step advances the
			// drawer's slide. Ten rounds give it about a second of frames, and only then does
			// isDrawerOpen report the rested state.
			main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		}
	}

	@Test
	public void drawerItemsOpenTheirFragmentsAndHomeKeyTogglesIt() {
		// ACTIVE_APP is stored before the activity is built because the drawer's App filter row
		// reads it for its counter, which is then expected to show "7+".
		pref.put(Raw.ACTIVE_APP, 7);
		MainActivity main = main();
		assertTrue(shown(main) instanceof HomeFragment);
		Class<?>[] fragments = { AppFilterFragment.class, BlockerFragment.class, ThemeFragment.class,
				PositioningFragment.class, PreferenceFrag.class, HomeFragment.class };
		String[] titles = { "App filter", "Notification Blocker", "Standard", null, "Preferences", "Notification Plus" };
		for (int i = 0; i < 6; i++) {
			// (i + 1) % 6 walks rows 1 to 5 and then row 0, so fragments[i] belongs to row i+1;
			// for example, i = 5 opens row 0 and expects HomeFragment. Row 4 has no title to
			// check.
			open(main, (i + 1) % 6);
			assertEquals(fragments[i], shown(main).getClass());
			if (titles[i] != null)
				assertEquals(titles[i], main.getActionBar().getTitle().toString());
		}

		ListView list = main.findViewById(R.id.list_slidermenu);
		// The row views are built straight from the adapter rather than taken from the laid-out
		// list, so the result does not depend on which rows are on screen.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("7+", ((TextView) row.findViewById(R.id.counter)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.counter).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.counter).getVisibility());

		DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
		// Each home key press toggles the drawer: the first opens it and the second closes it.
		// settle runs after each press because the drawer is still sliding when the call returns.
		main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		settle(main);
		assertTrue(drawer.isDrawerOpen(Gravity.START));
		main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		settle(main);
		assertFalse(drawer.isDrawerOpen(Gravity.START));
	}

	@Test
	public void withoutAccessTheInactiveDialogEnablesAccess() {
		MainActivity main = main();
		// Without grantAccess, building the activity alone must leave the inactive-service dialog
		// as the latest alert dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Service inactive !", shadowOf(dialog).getTitle().toString());
		// The read defaults to true, so this passes only if start-up actually wrote IS_ACTIVE as
		// false.
		assertFalse(pref.getBoolean(Raw.IS_ACTIVE, true));
		assertEquals("SERVICE INACTIVE", ((TextView) main.findViewById(R.id.textView2)).getText().toString());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
				shadowOf(app).getNextStartedActivity().getAction());
		// The default of true again proves that the positive button wrote "inactive_service" as
		// false, not that the key is merely absent.
		assertFalse(pref.getBoolean("inactive_service", true));
	}

	@Test
	public void withAccessNoDialogAndTheSwitchShowsActive() {
		grantAccess(true);
		MainActivity main = main();
		// With access granted beforehand, start-up shows no dialog at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(pref.getBoolean(Raw.IS_ACTIVE, false));
		assertEquals("SERVICE ACTIVE", ((TextView) main.findViewById(R.id.textView2)).getText().toString());
	}

	@Test
	public void menuItemsAndBackTwiceToExit() {
		grantAccess(true);
		MainActivity main = main();
		main.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
		assertEquals("market://details?id=com.notification.plus",
				shadowOf(app).getNextStartedActivity().getData().toString());
		main.onOptionsItemSelected(new RoboMenuItem(R.id.feedback));
		Intent chooser = shadowOf(app).getNextStartedActivity();
		// The feedback item starts a chooser, and the mail intent it wraps is taken out of
		// EXTRA_INTENT to check its address.
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("feedback@apps.example", email.getData().getSchemeSpecificPart());
		main.onOptionsItemSelected(new RoboMenuItem(R.id.pro));
		assertEquals(Config.PLUS_UPCOMING_TEXT, snackbar(main));
		main.onOptionsItemSelected(new RoboMenuItem(R.id.about));
		assertEquals("About", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// Only the second of two back presses finishes the activity; the first merely shows a
		// toast.
		main.onBackPressed();
		assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());

		// A fresh activity is used so the exit item is checked without the back-press state left
		// over from above.
		MainActivity other = main();
		other.onOptionsItemSelected(new RoboMenuItem(R.id.exit));
		assertTrue(other.isFinishing());
	}

	@Test
	public void testButtonPostsTheSampleOnlyWithAccess() {
		MainActivity main = main();
		main.findViewById(R.id.test_button).performClick();
		assertEquals("Please Enable Access Permission First !", snackbar(main));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Without access the test button posts nothing and only shows a snackbar.
		assertEquals(0, shadowOf(nm).size());

		// Access is checked at click time: the same activity, once access is granted, posts the
		// sample notification.
		grantAccess(true);
		main.findViewById(R.id.test_button).performClick();
		assertEquals("Welcome user !", shadowOf(nm.getActiveNotifications()[0].getNotification()).getContentTitle());
	}
}
