package com.notification.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.app.adapters.HomeFragment;
import com.app.util.Raw;
import com.common.util.Pref;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		PackageInfo other = new PackageInfo();
		other.packageName = "com.other.app";
		shadowOf(app.getPackageManager()).installPackage(other);
	}

	private Intent launch() {
		Robolectric.buildActivity(Splash.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void splashSeedsPackagesThenOpensIntroFirstAndMainAfter() {
		Pref pref = new Pref(app);
		pref.put("com.other.app", false);
		pref.put("com.other.appBLOCKER", true);

		assertEquals(Intro.class.getName(), launch().getComponent().getClassName());
		assertTrue(pref.getBoolean("com.other.app", false));
		assertFalse(pref.getBoolean("com.other.appBLOCKER", true));

		pref.put(Raw.INTRO, false);
		Intent next = launch();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, ((ListView) main.findViewById(R.id.list_slidermenu)).getAdapter().getCount());
		assertTrue(main.getFragmentManager().findFragmentById(R.id.fragment_base) instanceof HomeFragment);
	}
}
