/*
 * Home screen that shows two texts in Roboto with entry animations, a service-status label and a
 * test button. The label reads "SERVICE INACTIVE" when the stored Raw.IS_ACTIVE flag is false or
 * absent; otherwise it keeps the layout's text. The test button posts a sample notification only
 * when Helper.isAccessPermission allows it. Without that permission it shows a snackbar asking for
 * it instead.
 */
package com.app.adapters;

import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.util.Raw;
import com.common.util.Helper;
import com.common.util.Pref;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nispok.snackbar.Snackbar;
import com.notification.plus.R;

public class HomeFragment extends Fragment implements View.OnClickListener {
	View view;
	TextView main, act;
	Button test;
	Pref pref;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		pref = new Pref(getActivity());
		view = inflater.inflate(R.layout.highlight, container, false);
		// Loaded from the app's assets each time the view is created and applied to both texts.
		Typeface face = Typeface.createFromAsset(getActivity().getAssets(),
				"Roboto-Regular.ttf");
		main = (TextView) view.findViewById(R.id.textView1);
		act = (TextView) view.findViewById(R.id.textView2);
		main.setTypeface(face);
		act.setTypeface(face);

		if (!pref.getBoolean(Raw.IS_ACTIVE, false)) {
			act.setText("SERVICE INACTIVE");
		}
		test = (Button) view.findViewById(R.id.test_button);
		test.setOnClickListener(this);
		// Both animations last 500 ms and start together: the status label zooms in while the main
		// text fades in.
		YoYo.with(Techniques.ZoomIn).duration(500).playOn(act);
		YoYo.with(Techniques.FadeIn).duration(500).playOn(main);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v == test) {
			if (Helper.isAccessPermission(getActivity())) {
				note(getActivity());
			} else {
				Snackbar.with(getActivity()) // context
						.text("Please Enable Access Permission First !") // text
																			// to
																			// show
						.swipeToDismiss(true).show(getActivity()); // activity
																	// where it
																	// is
																	// displayed
			}
		}
	}

	/**
	 * Posts a notification whose tap opens the store page for this app's own package. Only the
	 * large icon uses the passed context; everything else uses getActivity().
	 */
	public void note(Context context) {
		Uri u2 = Uri.parse("market://details?id="
				+ getActivity().getPackageName());
		Intent i = new Intent(Intent.ACTION_VIEW, u2);
		// Request code 0 with FLAG_CANCEL_CURRENT: any pending intent already registered for this
		// request is cancelled and replaced by one for the new intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				getActivity(),  0, i,  PendingIntent.FLAG_CANCEL_CURRENT);
		Notification noti = new Notification.Builder(getActivity())
				.setTicker("Welcome user !").setContentTitle("Welcome user !")
				.setSound(
						RingtoneManager
								.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.setContentText(
						"Thank you for choosing us.Please Rate Us five to serve you better.Have a nice day.")
				.setLargeIcon(
						BitmapFactory.decodeResource(context.getResources(),
								com.meg7.widget.R.drawable.ic_launcher))
				.setSmallIcon(R.drawable.star).setContentIntent(pendingIntent)
				.getNotification();
		NotificationManager notificationManager = (NotificationManager) getActivity()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is always 0, so each test tap replaces the previous sample
		// notification instead of adding another.
		notificationManager.notify(0, noti);
	}
}
