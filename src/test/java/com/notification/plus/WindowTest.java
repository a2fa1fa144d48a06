/*
 * Robolectric tests of the notification path. NotificationService receives a StatusBarNotification
 * and asks to start NormalUi, whose floating window is then checked for text, icons, size,
 * position, vibration, tap, swipe, timeout and close. The @Config shadow records what the listener
 * cancels or clears in ListenerShadow's static fields, and setUpWindow resets those fields and
 * NormalUi's static IS_INITIALIZE flag so no state carries between tests. post feeds one
 * notification to the listener and, only when a service start was queued, builds NormalUi from
 * that intent and runs its show command. deliverClose takes the CLOSE_ALL intent the window queued
 * and hands it to the same controller.
 */
package com.notification.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.app.util.Raw;
import com.common.util.CacheUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@Config(shadows = ListenerShadow.class)
public class WindowTest extends AppTest {

	/**
	 * One 40x40 bitmap serves as the app icons and each notification's large icon, so the window's
	 * icon can be compared to it by identity.
	 */
	Bitmap large = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
	NotificationService service;
	ServiceController<NormalUi> window;

	@Before
	public void setUpWindow() {
		// PNG app icons, as a device gives them
		for (String pkg : new String[] { "com.other.app", app.getPackageName() })
			shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new BitmapDrawable(app.getResources(), large));
		// IS_INITIALIZE is static, so it is reset here; a value left by an earlier test would
		// otherwise stay set.
		NormalUi.IS_INITIALIZE(false);
		ListenerShadow.cancelled = null;
		ListenerShadow.clearedAll = false;
		// Only create() runs, so the listener is ready without a bound host.
		service = Robolectric.buildService(NotificationService.class).create().get();
	}

	/** A notification of pkg as the host hands it to a listener that targets SDK 19. */
	StatusBarNotification sbn(String pkg, long postTime, boolean withIntent, int flags) {
		Notification.Builder builder = new Notification.Builder(app).setContentTitle("Hello").setContentText("World")
				.setSmallIcon(R.drawable.star);
		if (withIntent)
			builder.setContentIntent(PendingIntent.getActivity(app, 1, new Intent("com.other.OPEN"), 0));
		Notification n = builder.build();
		// The flags are ORed in after build() so a test can add FLAG_ONGOING_EVENT on top of
		// whatever the builder set.
		n.flags |= flags;
		// the host's legacy icon extras for listeners below SDK 23
		n.extras.putInt(Notification.EXTRA_SMALL_ICON, R.drawable.star);
		n.extras.putParcelable(Notification.EXTRA_LARGE_ICON, large);
		// The package, tag "tag" and id 5 set here are the parts of the value that
		// ListenerShadow.cancelled later holds for a blocked post.
		return new StatusBarNotification(pkg, pkg, 5, "tag", Process.myUid(), 0, 0, n, Process.myUserHandle(), postTime);
	}

	/** Posts sbn to the listener and starts the window service if the listener asked for it. */
	NormalUi post(StatusBarNotification sbn) {
		service.onNotificationPosted(sbn);
		Intent started = shadowOf(app).getNextStartedService();
		// The window field keeps its controller after a post that starts nothing, so post returns
		// null only while no window has yet been started in the test.
		if (started != null)
			window = Robolectric.buildService(NormalUi.class, started).create().startCommand(0, 1);
		idle(0);
		return window == null ? null : window.get();
	}

	/** Hands the window service the close request it asked for. */
	void deliverClose() {
		Intent close = shadowOf(app).getNextStartedService();
		assertEquals("CLOSE_ALL", close.getAction());
		// The close runs through the same controller, with startId 2 following the show's 1.
		window.withIntent(close).startCommand(0, 2);
	}

	@Test
	public void postedNotificationFillsTheThemedWindowThenCloses() {
		// The theme layout, a 120 px offset and a cached 30x20 background are stored before
		// posting, so the window is expected to read all three.
		pref.put(Raw.ACTIVE_THEME_LAYOUT_ID, R.layout.theming_full);
		pref.put(Raw.CURRENT_POSITIONING, 120);
		CacheUtil.save_bitmap(app, Raw.ACTIVE_THEME_BACKGROUND, Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));

		NormalUi ui = post(sbn("com.other.app", System.currentTimeMillis(), true, 0));
		assertEquals(View.VISIBLE, ui.view.getVisibility());
		assertEquals("Hello", ui.TITLE_TEXT.getText().toString());
		// The title text carries a bold StyleSpan over its five characters of "Hello".
		StyleSpan bold = ((Spanned) ui.TITLE_TEXT.getText()).getSpans(0, 5, StyleSpan.class)[0];
		assertEquals(Typeface.BOLD, bold.getStyle());
		assertEquals("World", ui.CONTENT_TEXT.getText().toString());
		assertEquals("moment ago", ui.POST_TIME.getText().toString());
		assertEquals(large, ((BitmapDrawable) ui.NORMAL_ICON.getDrawable()).getBitmap());
		assertEquals(160, ui.PARENT.getLayoutParams().height);
		assertEquals(30, ((BitmapDrawable) ui.kv.getDrawable()).getBitmap().getWidth());
		// The window's y comes from CURRENT_POSITIONING, 120 here.
		assertEquals(120, ((WindowManager.LayoutParams) ui.view.getRootView().getLayoutParams()).y);
		// Vibrate is on unless the preference turns it off, and here the vibrator runs for 500 ms.
		assertEquals(500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		// After 5000 ms, the default timeout, the window asks to be closed; once delivered,
		// IS_INITIALIZE is false and the view is gone.
		idle(5000);
		deliverClose();
		assertFalse(NormalUi.IS_INITIALIZE());
		assertEquals(View.GONE, ui.view.getVisibility());

		// an app whose icon is no bitmap, a styled title and no large icon
		shadowOf(app.getPackageManager()).setApplicationIcon("com.another.app", new ColorDrawable(Color.RED));
		StatusBarNotification styled = sbn("com.another.app", System.currentTimeMillis(), true, 0);
		styled.getNotification().extras.putCharSequence(Notification.EXTRA_TITLE, new SpannableString("Styled"));
		styled.getNotification().extras.remove(Notification.EXTRA_LARGE_ICON);
		ui = post(styled);
		assertEquals("Styled", ui.TITLE_TEXT.getText().toString());
		assertEquals(Color.RED, ((BitmapDrawable) ui.NORMAL_ICON.getDrawable()).getBitmap().getPixel(0, 0));
	}

	@Test
	public void listenerSkipsFiltersAndBlocks() {
		// An ongoing notification is skipped, as is any post once the "service" switch is off.
		assertNull(post(sbn("com.other.app", System.currentTimeMillis(), true, Notification.FLAG_ONGOING_EVENT)));

		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("service", false).commit();
		assertNull(post(sbn("com.other.app", System.currentTimeMillis(), true, 0)));
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("service", true).commit();

		// With com.other.app filtered out, nothing shows until the "filter" switch is turned off.
		pref.put("com.other.app", false);
		assertNull(post(sbn("com.other.app", System.currentTimeMillis(), true, 0)));
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("filter", false).commit();
		NormalUi ui = post(sbn("com.other.app", System.currentTimeMillis(), true, 0));
		assertEquals(View.VISIBLE, ui.view.getVisibility());
		assertNull(ListenerShadow.cancelled);

		// A blocked package is cancelled only once the "blocker" switch is on; before that the
		// blocker key alone cancels nothing.
		pref.put("com.other.appBLOCKER", true);
		post(sbn("com.other.app", System.currentTimeMillis(), true, 0));
		assertNull(ListenerShadow.cancelled);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("blocker", true).commit();
		post(sbn("com.other.app", System.currentTimeMillis(), true, 0));
		assertEquals("com.other.app/tag/5", ListenerShadow.cancelled);
	}

	@Test
	public void windowRulesForTimeBackgroundVibrationAndTimeout() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("vibrate", false)
				.putString("timeout", "0").commit();
		// A post time of 150000 ms ago, which is 2.5 minutes, shows as "2 min ago", so partial
		// minutes are dropped. With no cached background the drawable is 480 wide.
		NormalUi ui = post(sbn("com.other.app", System.currentTimeMillis() - 150000, true, 0));
		assertEquals("2 min ago", ui.POST_TIME.getText().toString());
		assertEquals(480, ((BitmapDrawable) ui.kv.getDrawable()).getBitmap().getWidth());
		assertEquals(0, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		// With timeout "0", even 60 s pass with no close request, and the window stays
		// initialised.
		idle(60000);
		assertNull(shadowOf(app).getNextStartedService());
		assertTrue(NormalUi.IS_INITIALIZE());
	}

	@Test
	public void tapFiresTheIntentOrLaunchesTheAppAndCloses() {
		NormalUi ui = post(sbn("com.other.app", System.currentTimeMillis(), true, 0));
		// A tap fires the notification's content intent within 600 ms and clears the flag.
		ui.view.performClick();
		idle(600);
		assertEquals("com.other.OPEN", shadowOf(app).getNextStartedActivity().getAction());
		assertFalse(NormalUi.IS_INITIALIZE());
		deliverClose();

		// For the app's own package with no content intent, a tap launches Splash instead.
		ui = post(sbn(app.getPackageName(), System.currentTimeMillis(), false, 0));
		ui.view.performClick();
		idle(600);
		assertEquals(Splash.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void swipeDismissesAndWithDismissOnClearsAll() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("dismiss", true).commit();
		NormalUi ui = post(sbn("com.other.app", System.currentTimeMillis(), true, 0));
		long t = SystemClock.uptimeMillis();
		// A horizontal swipe from x 10 to 300 within 100 ms dismisses the window without starting
		// any activity.
		ui.view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ui.view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 10, 0));
		ui.view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 10, 0));
		idle(1000);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(NormalUi.IS_INITIALIZE());
		deliverClose();

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// With "dismiss" on, the swipe posts notification id 12 with the ticker "Dismissing...".
		// Feeding that back to the listener makes it clear all notifications.
		Notification marker = shadowOf(nm).getNotification(12);
		assertEquals("Dismissing...", marker.tickerText.toString());
		service.onNotificationPosted(new StatusBarNotification(app.getPackageName(), app.getPackageName(), 12, null,
				Process.myUid(), 0, 0, marker, Process.myUserHandle(), System.currentTimeMillis()));
		assertTrue(ListenerShadow.clearedAll);
	}
}
