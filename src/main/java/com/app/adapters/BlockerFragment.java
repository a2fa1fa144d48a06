/*
 * Lists installed apps with a checkbox for each and stores each box's state in Pref under the
 * package name followed by "BLOCKER", defaulting to unchecked. Creating the view shows a startup
 * snackbar, adds a warning the first time only, and starts the Init task. Init tells MainActivity
 * that work is pending and loads app names, icons and packages into a PackageUtil on a background
 * thread. It then fills the list if the fragment is still attached and reports completion. A
 * checkbox tap updates that row's ListModel and rewrites the flags of all rows, matching rows to
 * packages by index.
 */
package com.app.adapters;

import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.adapters.raw.ListModel;
import com.app.util.Config;
import com.common.util.PackageUtil;
import com.common.util.Pref;
import com.nispok.snackbar.Snackbar;
import com.notification.plus.MainActivity;
import com.notification.plus.R;

import java.util.ArrayList;

public class BlockerFragment extends Fragment implements View.OnClickListener {

	View view;
	MyCustomAdapter dataAdapter = null;
	ListView listView;
	String colors[] = {};
	final public static int TASK_WAIT = 556, TASK_DONE = 557,
			ITEM_REMOVED = 558;
	Pref pref;
	public static String TAG = "Blocker";
	RelativeLayout null_event;
	PackageUtil pu;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		pref = new Pref(getActivity());

		Snackbar.with(getActivity()) // context
				.text(Config.BLOCKER_STARTUP_TEXT) // text to show
				.swipeToDismiss(true).show(getActivity()); // activity where it
															// is displayed
		if (pref.getBoolean(TAG, true)) {
			Snackbar.with(getActivity()) // context
					.text(Config.BLOCKER_FRUN_WARNING) // text to show
					.swipeToDismiss(true).show(getActivity()); // activity where
																// it is
																// displayed
			pref.put(TAG, false);
		}
		view = inflater.inflate(R.layout.actives, container, false);
		listView = (ListView) view.findViewById(R.id.listView1);
		null_event = (RelativeLayout) view.findViewById(R.id.null_event);

		new Init().execute();
		return view;

	}

	private void displayListView() {

		// each checkbox shows the app's stored blocker flag, read under the key it is written to
		ArrayList<ListModel> appList = new ArrayList<ListModel>();
		// Each pass reads appName(), appIconDrawable() and appPackage() at the same index, so the
		// three lists must share length and order.
		for (int i = 0; i < pu.appName().size(); i++) {
			ListModel app = new ListModel(pu.appName().get(i),
					pu.appIconDrawable().get(i), pref.getBoolean(
							pu.appPackage().get(i) + "BLOCKER", false));
			appList.add(app);
		}

		// The adapter's own list holds the same ListModel objects, so a model changed by a
		// checkbox is the one checkButtonClick reads.
		dataAdapter = new MyCustomAdapter(getActivity(),
				R.layout.swipe_item_top, appList);
		// Assign adapter to ListView
		listView.setAdapter(dataAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ListModel app = (ListModel) parent
						.getItemAtPosition(position);

				Toast.makeText(
						getActivity(),
						"Clicked on Row: " + app.getName(),
						Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	private class MyCustomAdapter extends ArrayAdapter<ListModel> {

		private ArrayList<ListModel> appList;

		public MyCustomAdapter(Context context, int textViewResourceId,
				ArrayList<ListModel> appList) {
			super(context, textViewResourceId, appList);
			this.appList = new ArrayList<ListModel>();
			this.appList.addAll(appList);
		}

		private class ViewHolder {
			TextView name;
			CheckBox check;
			ImageView icon;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.swipe_item_top, null);

				holder = new ViewHolder();
				holder.name = (TextView) convertView
						.findViewById(R.id.notification_title);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.status_icon);
				holder.check = (CheckBox) convertView
						.findViewById(R.id.CheckBox1);
				convertView.setTag(holder);

				// Attached once per inflated row; it reaches the app through the checkbox tag,
				// which every bind resets to the row's current ListModel, so a recycled row
				// updates the right model.
				holder.check.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {  
						CheckBox cb = (CheckBox) v;
						ListModel app = (ListModel) cb.getTag();

						app.setSelected(cb.isChecked());
						checkButtonClick();
					}
				});
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ListModel app = appList.get(position);
			holder.name.setText(app.getName());
			holder.icon.setImageDrawable(app.getIcon());

			// Set on every bind so a recycled row never keeps the previous app's check state.
			holder.check.setChecked(app.isSelected());
			holder.check.setTag(app);

			return convertView;

		}

	}

	/**
	 * Writes the flag of every row under the package at the same index plus "BLOCKER"; with 40
	 * apps one tap makes 40 writes. Row order must match pu.appPackage().
	 */
	private void checkButtonClick() {

		ArrayList<ListModel> appList = dataAdapter.appList;
		for (int i = 0; i < appList.size(); i++) {
			ListModel app = appList.get(i);
			if (app.isSelected()) {
				pref.put(pu.appPackage().get(i) + "BLOCKER", true);
			} else {
				pref.put(pu.appPackage().get(i) + "BLOCKER", false);
			}

		}

	}

	private class Init extends AsyncTask<String, Void, String> {

		// Taken while the fragment is attached; getActivity() is null once the user has left.
		MainActivity activity = (MainActivity) getActivity();

		/**
		 * Runs on the main thread before doInBackground and shows null_event as the loading view.
		 */
		@Override
		protected void onPreExecute() {
			((MainActivity) getActivity()).eventListener(TAG, TASK_WAIT, null);
			if (null_event.getVisibility() == View.GONE)
				null_event.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {

			// Runs off the main thread with the activity captured when the task was constructed,
			// since getActivity() may be null by then.
			pu = new PackageUtil(activity);
			pu.initialize();
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			// displayListView needs getActivity() for the adapter, so it is skipped once the
			// fragment is detached; null_event is still hidden, and MainActivity still gets
			// TASK_DONE through the captured activity.
			if (isAdded())
				displayListView();
			if (null_event.getVisibility() == View.VISIBLE)
				null_event.setVisibility(View.GONE);
			activity.eventListener(TAG, TASK_DONE, null);
		}

	}

}
