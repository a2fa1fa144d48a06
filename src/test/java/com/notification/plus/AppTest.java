/*
 * Gives each test a Pref over the application, plus helpers that toggle notification-listener
 * access, run the main looper forward, build a set-up MainActivity and find snackbar text in an
 * activity's view tree.
 */
package com.notification.plus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.common.util.Pref;
import com.nispok.snackbar.Snackbar;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Shared setup: AsyncTasks run in place, two other apps are installed. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Application app = RuntimeEnvironment.getApplication();
	protected Pref pref;

	@Before
	public void setUpApp() {
		// AsyncTask work then finishes inside the call that starts it, so assertions made right
		// after see its results.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		install("com.other.app");
		install("com.another.app");
		pref = new Pref(app);
	}

	protected void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	protected void grantAccess(boolean on) {
		// Passing null clears the setting, so the access check finds no listener list and reports
		// no access.
		Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
				on ? "com.notification.plus/com.notification.plus.NotificationService" : null);
	}

	protected static void idle(long ms) {
		// Runs every main-looper task due within ms of virtual time; idle(0) runs only the tasks
		// already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The text of the newest snackbar shown on the activity, or null. */
	protected static String snackbar(Activity activity) {
		Snackbar found = find(activity.getWindow().getDecorView());
		return found == null ? null : found.getText().toString();
	}

	private static Snackbar find(View view) {
		// Searches depth first, and a match in a later child replaces an earlier one, so the last
		// snackbar in view order wins.
		Snackbar found = view instanceof Snackbar ? (Snackbar) view : null;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Snackbar child = find(((ViewGroup) view).getChildAt(i));
				if (child != null)
					found = child;
			}
		return found;
	}
}
