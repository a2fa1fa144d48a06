/*
 * Theme picker: a ViewPager shows three preview images, and the selected page decides which layout
 * resource is passed on and whether Raw.SINGLE_LINE is stored true or false. Each selection also
 * sends MainActivity a title for that theme. Next starts the Cropper activity with the chosen
 * layout id under Raw.ACTIVE_THEME_LAYOUT_ID and request code 1. Cancel sends CANCEL to
 * MainActivity.
 */
package com.app.adapters;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.util.Raw;
import com.app.util.ViewPagerAdapter;
import com.app.util.ViewPagerIndicator;
import com.common.util.Pref;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.enums.SnackbarType;
import com.notification.plus.Cropper;
import com.notification.plus.MainActivity;
import com.notification.plus.R;

import java.util.ArrayList;

public class ThemeFragment extends Fragment implements ViewPager.OnPageChangeListener {

	View view;
	private ArrayList<Integer> pages;
	public static String TAG = "Theme";
	public static int TITLE = 1283, CANCEL = 1284;
	/**
	 * The layout resource handed to Cropper on Next; only onCreateView and onPageSelected set it.
	 */
	int LAYOUT_ID;
	TextView save, cancel;
	private Pref pref;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		pref = new Pref(getActivity());
		// Page 0's layout, title and Raw.SINGLE_LINE are set here because the listener is attached
		// only after setCurrentItem(0).
		LAYOUT_ID = R.layout.theming_standard;
		pref.put(Raw.SINGLE_LINE, true);
		((MainActivity) getActivity()).eventListener(TAG, TITLE, "Standard");

		View view = inflater.inflate(R.layout.theme_manage, container, false);

		Snackbar.with(getActivity())
				// context
				.type(SnackbarType.MULTI_LINE)
				.text("Note: This is Only Prototype background,you need to select your own background images on next step...")
				// text to show
				.show(getActivity()); // activity where it is displayed
		save = (TextView) view.findViewById(R.id.select_txt);
		cancel = (TextView) view.findViewById(R.id.cancel_txt);
		save.setText("Next");
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent picker = new Intent(getActivity(), Cropper.class);
				// Sends whichever layout the last selected page set; if the user never swipes,
				// that is theming_standard from onCreateView.
				picker.putExtra(Raw.ACTIVE_THEME_LAYOUT_ID, LAYOUT_ID);
				startActivityForResult(picker, 1);
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).eventListener(TAG, CANCEL, null);
			}
		});

		// Pages appear in this order, so position 0 shows t1 and matches the "Standard" case in
		// onPageSelected.
		pages = new ArrayList<Integer>();
		pages.add(R.drawable.t1);
		pages.add(R.drawable.t2);
		pages.add(R.drawable.t3);

		ViewPager viewpager = (ViewPager) view.findViewById(R.id.panelpage);
		ViewPagerIndicator ind = (ViewPagerIndicator) view
				.findViewById(R.id.viewPagerIndicator1);
		ViewPagerAdapter adapter = new ViewPagerAdapter(getActivity(), ind);
		adapter.setInt(pages);
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(0);

		// Page changes are listened for on the indicator, which is attached to the pager on the
		// next line.
		ind.setOnPageChangeListener(this);
		ind.setViewPager(viewpager);

		return view;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int pos) {
		// Positions 0 to 2 map to the three pages; each sets the layout, the title MainActivity
		// shows and SINGLE_LINE, which is false only for the "Large content" page. Any other
		// position changes nothing.
		switch (pos) {
		case 0:
			LAYOUT_ID = R.layout.theming_standard;
			((MainActivity) getActivity())
					.eventListener(TAG, TITLE, "Standard");
			pref.put(Raw.SINGLE_LINE, true);
			break;
		case 1:
			LAYOUT_ID = R.layout.theming_marble;
			((MainActivity) getActivity())
					.eventListener(TAG, TITLE, "Less space");
			pref.put(Raw.SINGLE_LINE, true);
			break;
		case 2:
			LAYOUT_ID = R.layout.theming_full;
			((MainActivity) getActivity()).eventListener(TAG, TITLE,
					"Large content");
			pref.put(Raw.SINGLE_LINE, false);
			break;
		default:
			break;
		}

	}
}
