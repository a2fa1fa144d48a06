/*
 * Drives the Cropper activity through a full pass. It starts on the bundled background for the
 * layout passed in, then loads an image picked from a content URI and rotates it. On the finish
 * view it saves the cropped background and stores the layout id.
 */
package com.notification.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.app.util.Raw;
import com.common.util.CacheUtil;
import com.edmodo.cropper.CropImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class CropperTest extends AppTest {

	@Test
	public void pickRotateAndFinishSaveTheBackgroundAndLayout() {
		// The finish step later stores this layout id under the same key in Pref.
		Intent start = new Intent(app, Cropper.class).putExtra(Raw.ACTIVE_THEME_LAYOUT_ID, R.layout.theming_full);
		Cropper cropper = Robolectric.buildActivity(Cropper.class, start).setup().get();
		CropImageView view = cropper.findViewById(R.id.CropImageView);
		Bitmap bundled = view.getCroppedImage();
		assertEquals(384, bundled.getWidth());

		cropper.onOptionsItemSelected(new RoboMenuItem(R.id.pick));
		Intent pick = shadowOf(cropper).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri picked = Uri.parse("content://media/picked.png");
		// The content resolver returns the encoded 200 by 100 PNG for this URI, so reading the
		// picked result decodes that image.
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked,
				() -> new ByteArrayInputStream(png.toByteArray()));
		shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		// Before each read the main looper runs 100 ms forward, so the work posted by the load,
		// the rotation and the finish has run.
		idle(100);
		assertEquals(160, view.getCroppedImage().getWidth());

		cropper.onOptionsItemSelected(new RoboMenuItem(R.id.rotate));
		idle(100);
		assertEquals(80, view.getCroppedImage().getWidth());

		cropper.findViewById(R.id.textView1).performClick();
		idle(100);
		assertNotNull(CacheUtil.get_bitmap(app, Raw.ACTIVE_THEME_BACKGROUND));
		assertEquals(R.layout.theming_full, pref.getInt(Raw.ACTIVE_THEME_LAYOUT_ID, 0));
		assertTrue(cropper.isFinishing());
	}
}
