/*
 * Lets the user drag an image vertically inside the fragment's view, and stores the resulting Y
 * offset in Pref when Save is tapped. On creation it asks MainActivity to hide the action bar, and
 * Save later sends CANCEL. The touch listener moves the image on each move event, keeps it within
 * the view's height, and records its Y on release. The Save label jumps between the top and the
 * bottom, away from the image.
 */
package com.app.adapters;

import android.app.Fragment;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.util.Raw;
import com.common.util.Pref;
import com.nispok.snackbar.Snackbar;
import com.notification.plus.MainActivity;
import com.notification.plus.R;

public class PositioningFragment extends Fragment {

	View view;
	ImageView img;
	public static String TAG = "position";
	public static int HIDE_ACTION_BAR = 333;
	public static final int CANCEL = 122;
	Pref pref;
	/**
	 * The image's Y offset in pixels. It is stored under Raw.CURRENT_POSITIONING when Save is
	 * tapped.
	 */
	int CURRENT_Y;
	TextView save;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		pref = new Pref(getActivity());
		view = inflater.inflate(R.layout.position, container, false);
		img = (ImageView) view.findViewById(R.id.imageView1);
		// CURRENT_Y is 0 until the first release in this fragment instance, so a fresh instance
		// starts with the image at the top.
		img.setY(CURRENT_Y);
		save = (TextView) view.findViewById(R.id.notification_title);
		save.setText("Save");
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pref.put(Raw.CURRENT_POSITIONING, CURRENT_Y);
				Snackbar.with(getActivity()) // context
						.text("Successfully Reconfigure Positioning !") // text
																		// to
																		// show
						.show(getActivity()); // activity where it is displayed
				((MainActivity) getActivity()).eventListener(TAG, CANCEL, null);
			}
		});
		img.setOnTouchListener(new View.OnTouchListener() {
			PointF DownPT = new PointF(); // Record Touch Position When Pressed
											// Down
			PointF StartPT = new PointF(); // Record Start Position of 'img'

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int eid = event.getAction();
				switch (eid) {
				case MotionEvent.ACTION_MOVE:
					// Event coordinates are relative to the image, which moves with the finger, so
					// this delta is the movement since the last event, and StartPT is reset after
					// each move. For example, pressed at local y 40 with the image at 100, a 10 px
					// drag gives local y 50, delta 10 and image y 110; the touch then sits at
					// local y 40 again.
					PointF mv = new PointF(event.getX() - DownPT.x, event.getY()
							- DownPT.y);
					Log.d(TAG,
							":"
									+ Integer.toString((int) (StartPT.y + mv.y))
									+ ":" + Integer.toString(img.getHeight()));

					// Out-of-range moves are dropped, not clamped: the new Y must lie between 0
					// and view height minus image height. For example, a view of 1000 and an image
					// of 200 allow 0 to 800.
					if ((int) (StartPT.y + mv.y) >= 0
							&& (view.getHeight() - img.getHeight()) >= (int) (StartPT.y + mv.y)) {

						img.setY((int) (StartPT.y + mv.y));
						StartPT = new PointF(img.getX(), img.getY());
						// Near the bottom, within 30 px plus the label's height, Save is moved to
						// 30 px from the top; near the top it is moved to 30 px from the bottom.
						if (view.getHeight() - img.getHeight() - 30
								- save.getHeight() <= (int) (StartPT.y + mv.y)) {
							save.setY(30);
						}

						if ((int) (StartPT.y + mv.y) <= save.getHeight() + 30) {
							save.setY(view.getHeight() - 30
									- save.getHeight());
						}

					}
					break;
				case MotionEvent.ACTION_DOWN:
					DownPT.x = event.getX();
					DownPT.y = event.getY();
					StartPT = new PointF(img.getX(), img.getY());
					break;
				case MotionEvent.ACTION_UP:
					// Only where the image rests on release is kept, never a position past the
					// edges. It reaches Pref only when Save is tapped.
					CURRENT_Y = (int) img.getY();
					break;
				default:
					break;

				}
				// Consuming every event, ACTION_DOWN included, keeps move and up events coming to
				// this listener.
				return true;
			}
		});
		((MainActivity) getActivity()).eventListener(TAG, HIDE_ACTION_BAR,
				null);
		return view;
	}

}
