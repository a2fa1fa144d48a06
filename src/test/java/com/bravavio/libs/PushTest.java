/*
 * Exercises the push flow against a local PushServer. A RECEIVE broadcast carrying the push as
 * JSON opens GcmActivity's dialog, posts a notification, sets an alarm or pings the server,
 * depending on the UI id and flags. The tests also check the intent built for each action, the
 * defaulting JSON readers and one-time token registration.
 */
package com.bravavio.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.common.util.CacheUtil;
import com.common.util.Pref;
import com.notification.plus.AppTest;
import com.notification.plus.MainActivity;
import com.notification.plus.R;
import com.notification.plus.Splash;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import push.PushServer;

public class PushTest extends AppTest {

	PushServer server;

	@Before
	public void startServer() throws Exception {
		// A fresh server runs for each test. Its pings and registrations lists record what the app
		// reports, and stopServer shuts it after each test.
		server = new PushServer(8765);
		// This is the device id the app reads; the ping test expects it back as d_id.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** A push as the push service hands it over: its fields under GcmVar's keys. */
	static JSONObject push(int ui, String action) throws Exception {
		JSONObject json = new JSONObject().put(GcmVar.UI_ID, ui).put(GcmVar.HEADER_TEXT, "Header")
				.put(GcmVar.HEADER_TEXT_COLOR, "ff0000").put(GcmVar.CONTENT_TEXT, "Content")
				.put(GcmVar.CONTENT_TEXT_COLOR, "00ff00").put(GcmVar.ACTION_BUTTON_TEXT, "Open")
				.put(GcmVar.ACTION_BUTTON_TEXT_COLOR, "0000ff").put(GcmVar.DEVIDER_COLOR, "cccccc")
				.put(GcmVar.COVER_BACKGROUD_COLOR, "222222").put(GcmVar.PARENT_BACKGROUND_COLOR, "ffffff")
				.put(GcmVar.NOTIFICATION_TICKER, "Ticker").put(GcmVar.NOTIFICATION_SOUND, false)
				.put(GcmVar.VIBRATE_DURATION, 300).put(GcmVar.ACTION_DATA, "http://example.org/offer")
				.put(GcmVar.CLOSE_VISIBILITY, true).put(GcmVar.DEVIDER_VISIBILITY, false)
				.put(GcmVar.ACTION_VISIBILITY, true).put(GcmVar.HEADER_VISIBILITY, true)
				.put(GcmVar.CONTENT_VISIBILITY, true).put(GcmVar.DIALOG_CANCELABLE, true);
		// action names a GcmVar key that is set to true on top of the common fields; null leaves
		// the push with no action key.
		return action == null ? json : json.put(action, true);
	}

	void receive(JSONObject json) {
		// The push travels as a string under the json extra. idle(0) then runs any work the
		// receiver posted.
		new GcmBroadcast().onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("json", json.toString()));
		idle(0);
	}

	GcmActivity openActivity() {
		// Reading the next started activity also removes it, so each call sees the following
		// launch.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(GcmActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(GcmActivity.class, started).create().get();
	}

	@Test
	public void pushDialogCachesIconAndItsActionOpensTheUrl() throws Exception {
		receive(push(0, GcmVar.ACTION_VIEW_URL));
		// Without IS_REMOTE_ICON the icon cached as gcm_icon is 48 pixels wide. This is the same
		// width seen later when the remote icon can't be fetched.
		assertEquals(48, CacheUtil.get_bitmap(app, "gcm_icon").getWidth());
		GcmActivity activity = openActivity();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView header = dialog.findViewById(R.id.header);
		assertEquals("Header", header.getText().toString());
		// Colors are given as hex digits without a leading '#'. Here ff0000 comes out as Color.RED
		// and 00ff00 as Color.GREEN.
		assertEquals(Color.RED, header.getCurrentTextColor());
		assertEquals(Color.GREEN, ((TextView) dialog.findViewById(R.id.content)).getCurrentTextColor());
		assertEquals(View.GONE, dialog.findViewById(R.id.devider).getVisibility());
		// VIBRATE_DURATION reaches the vibrator as milliseconds.
		assertEquals(300, shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		dialog.findViewById(R.id.action).performClick();
		assertEquals("http://example.org/offer", shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pushDialogIconRulesAndClose() throws Exception {
		File icon = new File(app.getCacheDir(), "remote.png");
		try (FileOutputStream out = new FileOutputStream(icon)) {
			Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The remote icon is a 30 by 30 PNG in the cache folder, reached through its file URI, so
		// the fetch reads a local file.
		JSONObject remote = push(0, null).put(GcmVar.IS_REMOTE_ICON, true).put(GcmVar.REMOTE_ICON_URL, icon.toURI().toString());
		receive(remote);
		assertEquals(30, CacheUtil.get_bitmap(app, "gcm_icon").getWidth());
		// Drops the GcmActivity launch from the first push, so that openActivity below reads the
		// second one.
		shadowOf(app).getNextStartedActivity();

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the remote icon is not fetched, and gcm_icon falls back to the
		// 48-pixel one.
		shadowOf(cm).setActiveNetworkInfo(null);
		receive(remote);
		assertEquals(48, CacheUtil.get_bitmap(app, "gcm_icon").getWidth());

		GcmActivity activity = openActivity();
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(activity.isFinishing());

		// a cancelable dialog left with Back
		activity = Robolectric.buildActivity(GcmActivity.class, activity.getIntent()).create().get();
		// The push set DIALOG_CANCELABLE, so Back on the dialog finishes the activity once the
		// looper has run.
		ShadowDialog.getLatestDialog().onBackPressed();
		idle(0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pushNotificationOpensTheSmallDialog() throws Exception {
		// UI id 1 posts a notification. Because ACTION_VIEW_DIALOG and ACTION_VIEW_STORE are both
		// set, the tap opens the dialog and the dialog's action opens the store page.
		receive(push(1, GcmVar.ACTION_VIEW_DIALOG).put(GcmVar.ACTION_VIEW_STORE, true));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification note = shadowOf(nm).getNotification(7);
		assertEquals("Ticker", note.tickerText.toString());
		assertEquals("Header", shadowOf(note).getContentTitle());
		assertEquals("Content", shadowOf(note).getContentText());

		Intent tap = shadowOf(note.contentIntent).getSavedIntent();
		// The tap intent carries task 1, matching this push's UI id.
		assertEquals(1, tap.getIntExtra("task", 0));
		GcmActivity activity = Robolectric.buildActivity(GcmActivity.class, tap).create().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Content", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
		dialog.findViewById(R.id.action).performClick();
		// The store action builds a store details URI that uses ACTION_DATA as the id.
		assertEquals("market://details?id=http://example.org/offer", shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pendingTaskForEachAction() {
		// Only ACTION_DATA is set, so the task key alone chooses the kind of intent;
		// NOTIFYING_DELAY yields null.
		String json = "{\"" + GcmVar.ACTION_DATA + "\":\"com.some.app\"}";
		assertEquals(GcmActivity.class.getName(), saved(json, GcmVar.ACTION_VIEW_DIALOG).getComponent().getClassName());
		assertEquals("com.some.app", saved(json, GcmVar.ACTION_VIEW_URL).getDataString());
		assertEquals("market://details?id=com.some.app", saved(json, GcmVar.ACTION_VIEW_STORE).getDataString());
		assertEquals(Splash.class.getName(), saved(json, GcmVar.ACTION_VIEW_APP_LAUNCHER).getComponent().getClassName());
		assertNull(GcmUtil.pendingTask(app, json, GcmVar.NOTIFYING_DELAY));
	}

	private Intent saved(String json, String task) {
		PendingIntent pi = GcmUtil.pendingTask(app, json, task);
		return shadowOf(pi).getSavedIntent();
	}

	@Test
	public void parsingGivesDefaultsForMissingOrWrongKeys() {
		assertNull(GcmUtil.pharse("not json"));
		// "AA" holds a string and "AB" a number, so each reader is tried on a wrong type and on
		// the missing key "ZZ".
		JSONObject jo = GcmUtil.pharse("{\"AA\":\"x\",\"AB\":3}");
		assertEquals(0, GcmUtil.iVal(jo, "AA"));
		assertEquals(0, GcmUtil.iVal(jo, "ZZ"));
		assertNull(GcmUtil.sVal(jo, "ZZ"));
		// bVal gives false for a number, while sVal turns the number 3 into the string "3".
		assertFalse(GcmUtil.bVal(jo, "AB"));
		assertEquals("3", GcmUtil.sVal(jo, "AB"));
	}

	@Test
	public void delayedPushSetsAnAlarmThatShowsIt() throws Exception {
		// NOTIFYING_DELAY defers the notification, and the DELAY fields set the alarm's trigger
		// time.
		receive(push(1, GcmVar.ACTION_VIEW_URL).put(GcmVar.NOTIFYING_DELAY, true).put(GcmVar.DELAY_YEAR, 2030)
				.put(GcmVar.DELAY_MONTH, 5).put(GcmVar.DELAY_DATE, 17).put(GcmVar.DELAY_HOUR, 9)
				.put(GcmVar.DELAY_MINUTE, 30).put(GcmVar.DELAY_SECOND, 0));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(nm).getNotification(7));
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(2030, at.get(Calendar.YEAR));
		// The month is taken as 1-based: DELAY_MONTH 5 lands in Calendar.MAY.
		assertEquals(Calendar.MAY, at.get(Calendar.MONTH));
		assertEquals(17, at.get(Calendar.DAY_OF_MONTH));
		assertEquals(9, at.get(Calendar.HOUR_OF_DAY));

		// Delivering the alarm's own saved intent to GcmDelay posts the deferred notification.
		new GcmDelay().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
		assertEquals("Header", shadowOf(shadowOf(nm).getNotification(7)).getContentTitle());

		// A task of 0 makes GcmDelay open GcmActivity instead, passing the task on.
		new GcmDelay().onReceive(app, new Intent().putExtra("json", push(0, null).toString()).putExtra("task", 0));
		assertEquals(0, openActivity().getIntent().getIntExtra("task", -1));
	}

	@Test
	public void otherUiIdPingsTheServer() throws Exception {
		// UI id 2 leads to exactly one ping, carrying the device id set in startServer.
		receive(push(2, null));
		assertEquals(1, server.pings.size());
		assertEquals("device-1", server.pings.get(0).get("d_id"));
	}

	@Test
	public void registrationReportsTheTokenOnceAVersion() {
		// Setting up MainActivity reports the token once and records in Pref that it was sent,
		// along with version code 1 and the token itself.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(1, server.registrations.size());
		Pref pref = new Pref(app);
		assertTrue(pref.getBoolean("token_submit", false));
		assertEquals(1, pref.getInt("version_code", 0));
		assertEquals(server.registrations.get(0).get("g_token"), pref.getString("gcm_token", null));
		assertEquals("Notification Plus", server.registrations.get(0).get("a_name"));

		// While token_submit is true, a further save sends nothing.
		new GcmRegister(app).saveToken("Notification Plus");
		assertEquals(1, server.registrations.size());

		pref.put("token_submit", false);
		// Clearing token_submit lets a save through again, and a name containing an ampersand
		// arrives unchanged as a_name.
		new GcmRegister(app).saveToken("Plus & More");
		assertEquals("Plus & More", server.registrations.get(1).get("a_name"));
	}
}
