/*
 * Activity that lets the user crop an image into the background of the active notification theme.
 * It opens on a bundled asset image. The menu can replace that image with a gallery pick, decoded
 * at reduced size by decodeUri, or rotate it by 90 degrees. The finish button runs Operation,
 * which saves the cropped bitmap off the UI thread. It then stores the layout id received in the
 * intent as the active theme layout and closes the screen.
 */
package com.notification.plus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.app.util.Config;
import com.app.util.ExceptionHandler;
import com.app.util.Raw;
import com.common.util.AssetUtil;
import com.common.util.CacheUtil;
import com.common.util.Pref;
import com.edmodo.cropper.CropImageView;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.enums.SnackbarType;

import java.io.IOException;
import java.io.InputStream;

public class Cropper extends Activity
{

	/*
	 * ======================================= Global Variable
	 * =========================================
	 */

	private ProgressBar progressBar;
	private CropImageView cropView;
	/**
	 * Request code checked in onActivityResult to recognise the gallery pick.
	 */
	private int REQUEST_CODE = 102;

	private Bitmap bitmap = null;
	public static String TAG = "Cropper";
	/**
	 * Theme layout passed in by the caller, written to Pref only after the crop has been saved.
	 */
	private int LAYOUT_ID;

	/*
	 * ============================================================
	 * Activity_onCreate ===============================================
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cropper);

		// Replaces the default handler for every thread of the process, not just this activity.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

		// -------------------- MENU BAR-------------------- //
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		getActionBar().setTitle(Html.fromHtml("<font color='" + Config.ACTION_BAR_TITLE_COLOR + "'>Crop Background</font>"));
		// -------------------- MENU BAR-------------------- //

		Intent intent = getIntent();
		// Falls back to the standard theme layout when the intent carries no id.
		LAYOUT_ID = intent.getIntExtra(Raw.ACTIVE_THEME_LAYOUT_ID, R.layout.theming_standard);

		cropView = (CropImageView) findViewById(R.id.CropImageView);
		// Lets the crop rectangle take any proportions.
		cropView.setFixedAspectRatio(false);
		bitmap = AssetUtil.initialize_bitmap(getApplicationContext(), "asset1.jpg");

		cropView.setImageBitmap(bitmap);

		/*
		 * ================================================== FINISH BUTTON
		 * ==================================================
		 */
		final Button finish = (Button) findViewById(R.id.textView1);
		finish.setSelected(true);
		finish.setClickable(true);
		finish.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// A new task per click, since an AsyncTask instance can be executed only once.
				new Operation().execute();
			}
		});

		Snackbar.with(getApplicationContext())
		.type(SnackbarType.MULTI_LINE)
		.text("Tip: Please Test Notification After Finish to Proper Background Alignment...")
		.show(this);

	}

	/*
	 * ====================================== Menu Option
	 * ========================================
	 */
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean flag = true;

		switch (item.getItemId())
		{

		case R.id.pick:
			pickImage();
			break;
		case R.id.rotate:
			cropView.rotateImage(90);
			break;
		default:
			// Items other than pick and rotate fall through to the framework's default handling.
			flag = super.onOptionsItemSelected(item);
			break;
		}

		return flag;
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.pop, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/*
	 * ================================================================
	 * Activity_onActivityResult ===========================================
	 */
	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent imageReturnedIntent)
	{

		super.onActivityResult(reqCode, resultCode, imageReturnedIntent);
		// A cancelled pick returns a different result code, so the current image stays.
		if (reqCode == REQUEST_CODE && resultCode == Activity.RESULT_OK)
		{
			Uri selectedImage = imageReturnedIntent.getData();
			try
			{
				cropView.setImageBitmap(decodeUri(selectedImage));
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void pickImage()
	{
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, REQUEST_CODE);
	}

	/*
	 * ============================================================
	 * decodeUri ===============================================
	 */
	private Bitmap decodeUri(Uri selectedImage) throws IOException
	{
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The first pass only reads the image dimensions into o, without allocating pixels; that
		// stream is then used up, so a second one is opened for the real decode.
		o.inJustDecodeBounds = true;
		InputStream in = getContentResolver().openInputStream(selectedImage);
		BitmapFactory.decodeStream(in, null, o);
		in.close();

		final int REQUIRED_SIZE = 720;

		// halve the sample size while both sides stay at least REQUIRED_SIZE
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		// Example: a 3000x2000 image halves once to 1500x1000 with scale 2; the next halving would
		// give 750x500, and 500 is below 720, so decoding uses scale 2.
		int scale = 1;
		while (true)
		{
			if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE)
			{
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		BitmapFactory.Options o2 = new BitmapFactory.Options();
		// With scale 2 every other pixel per side is decoded, about a quarter of the full memory.
		o2.inSampleSize = scale;
		in = getContentResolver().openInputStream(selectedImage);
		Bitmap picked = BitmapFactory.decodeStream(in, null, o2);
		in.close();
		return picked;
	}

	/*
	 * Saves the cropped image as the active theme background.
	 */

	private class Operation extends AsyncTask<String, Void, String>
	{

		@Override
		protected void onPreExecute()
		{
			// Assigned here; onPostExecute relies on this having run first when it hides the bar.
			progressBar = (ProgressBar) findViewById(R.id.progressBar1);
			progressBar.setVisibility(View.VISIBLE);
			Snackbar.with(getApplicationContext()).
			text("Please Wait While We Processing...")
			 .show(Cropper.this);
			
		}

		@Override
		protected String doInBackground(String... params)
		{
			// getCroppedImage is called on the background thread; the result is always "ok" and is
			// not checked.
			CacheUtil.save_bitmap(getApplicationContext(),Raw.ACTIVE_THEME_BACKGROUND, cropView.getCroppedImage());
			return "ok";
		}

		@Override
		protected void onPostExecute(String result)
		{
			Pref mypref = new Pref(getApplicationContext());
			// Storing the layout id only after the save switches the theme and its new background
			// together.
			mypref.put(Raw.ACTIVE_THEME_LAYOUT_ID, LAYOUT_ID);
			progressBar.setVisibility(View.GONE);
			finish();
		}
	}

}
