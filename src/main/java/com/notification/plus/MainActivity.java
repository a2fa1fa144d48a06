/*
 * Hosts the main screen: a navigation drawer with six entries, each of which swaps a different
 * fragment into the fragment_base container, plus an action bar, an ad banner and a switch icon
 * showing whether this package is an enabled notification listener. onCreate runs mainInit to bind
 * views, create preferences and maybe prompt for access, then drawerInit to build the drawer
 * entries with count badges, and then shows the home entry. onResume shows the home entry again
 * and refreshes the switch. A drawer click closes the drawer and changes the fragment after a
 * delay. Fragments call eventListener to lock the drawer, change the title, or hide and restore
 * the action bar.
 */
package com.notification.plus;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.adapters.AppFilterFragment;
import com.app.adapters.BlockerFragment;
import com.app.adapters.HomeFragment;
import com.app.adapters.PositioningFragment;
import com.app.adapters.PreferenceFrag;
import com.app.adapters.ThemeFragment;
import com.app.adapters.raw.NavDrawerItem;
import com.app.adapters.raw.NavDrawerListAdapter;
import com.app.util.Config;
import com.app.util.ExceptionHandler;
import com.app.util.ProgressUtil;
import com.app.util.Raw;
import com.bravavio.libs.GcmRegister;
import com.common.util.Admob;
import com.common.util.Helper;
import com.common.util.Pref;
import com.nispok.snackbar.Snackbar;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;

public class MainActivity extends Activity implements
		View.OnClickListener {
	ActionBar ab;
	Context context = this;
	private TextView RATE_TEXT;
	private ImageView RATE_ICON, STATUS_SWITCH = null;
	private DrawerLayout mDrawerLayout;
	private ListView drawerList;
	private String[] drawerListTitles;
	private RelativeLayout drawerContainer;
	private TypedArray drawerListIcons;
	private ArrayList<NavDrawerItem> navDrawerItems;
	private NavDrawerListAdapter adapter;
	private int DEFAULT_FRAGMENT = 0;
	SmoothProgressBar spb;
	ProgressUtil pro;
	/**
	 * Index last passed to displayView; it starts at 0, the same as DEFAULT_FRAGMENT, and
	 * creatFragment reads it before it is updated.
	 */
	int CURRENT_POSITION;
	/**
	 * Scratch holder for each stored count while drawerInit builds the badges.
	 */
	int temp;
	Pref pref;
	/**
	 * Static, so the last back-press time is shared by every instance; its initial 0 means the
	 * first press always shows the toast.
	 */
	private static long back_pressed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_ui);
		// Registers the process-wide default handler, used by any thread that has no handler of
		// its own.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		// Order matters: drawerInit uses pref, mDrawerLayout, drawerList and STATUS_SWITCH, which
		// mainInit assigns, and displayView needs ab and drawerList.
		mainInit();
		drawerInit();
		displayView(DEFAULT_FRAGMENT);
	}

	private void mainInit() {
		new Admob(context, (LinearLayout) findViewById(R.id.addview));
		new GcmRegister(context).saveToken(getResources().getString(R.string.app_name));
		pref = new Pref(context);
		// Runs after pref is created, because frun reads and writes that preference store.
		frun();
		ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		setTitle(getResources().getString(R.string.app_name));
		ab.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerContainer = (RelativeLayout) findViewById(R.id.drawer);
		drawerList = (ListView) findViewById(R.id.list_slidermenu);
		RATE_TEXT = (TextView) findViewById(R.id.tvrate2);
		RATE_ICON = (ImageView) findViewById(R.id.ivrate1);
		STATUS_SWITCH = (ImageView) findViewById(R.id.accessswitch);
		spb = (SmoothProgressBar) findViewById(R.id.sbar);
		RATE_ICON.setOnClickListener(MainActivity.this);
		STATUS_SWITCH.setOnClickListener(MainActivity.this);
		RATE_TEXT.setOnClickListener(MainActivity.this);
		drawerContainer.setBackgroundColor(Config.DRAWER_LAYOUT_COLOR);
		pro = new ProgressUtil(context, spb);
		// SPEED is set before play() so the bar starts at this speed.
		pro.SPEED = .2f;
		pro.play();

	}

	/**
	 * The title is inserted into a font tag coloured by Config and rendered through Html.fromHtml,
	 * so the text is parsed as HTML.
	 */
	private void setTitle(String title) {
		ab.setTitle(Html.fromHtml("<font color='"
				+ Config.ACTION_BAR_TITLE_COLOR + "'>" + title + "</font>"));
	}

	private void drawerInit() {
		updateSwitch();
		drawerListTitles = getResources().getStringArray(R.array.nav_drawer_items);
		drawerListIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons); 
		mDrawerLayout.setDrawerListener(myDrawerListener);
		navDrawerItems = new ArrayList<NavDrawerItem>();
		// Entries are read by index 0 to 5 from two parallel resource arrays, so both need at
		// least six items; getResourceId returns -1 for an icon slot that holds no resource.
		navDrawerItems.add(new NavDrawerItem(drawerListTitles[0], drawerListIcons.getResourceId(0, -1)));
		temp = pref.getInt(Raw.ACTIVE_APP, 0);
		// A stored count of 1 or more adds a counter badge, e.g. 3 gives "3+"; 0 or any negative
		// value gives a plain entry.
		if (temp >= 1) {
			navDrawerItems.add(new NavDrawerItem(drawerListTitles[1], drawerListIcons.getResourceId(
							1, -1), true, new StringBuilder(Integer.toString(temp))
							.append("+").toString()));
		} else {
			navDrawerItems.add(new NavDrawerItem(drawerListTitles[1], drawerListIcons.getResourceId(1, -1)));
		}
		temp = pref.getInt(Raw.INACTIVE_APP, 0);
		if (temp >= 1) {
			navDrawerItems.add(new NavDrawerItem(drawerListTitles[2], drawerListIcons.getResourceId(2, -1),
							true, new StringBuilder(Integer.toString(temp))
									.append("+").toString()));
		} else {
			navDrawerItems.add(new NavDrawerItem(drawerListTitles[2], drawerListIcons.getResourceId(2, -1)));
		}
		navDrawerItems.add(new NavDrawerItem(drawerListTitles[3], drawerListIcons.getResourceId(
						3, -1)));

		temp = pref.getInt(Raw.PLUS_NOTIFYER, 0);
		if (temp >= 1) {
			navDrawerItems.add(new NavDrawerItem(drawerListTitles[4], drawerListIcons.getResourceId(
							4, -1), true, new StringBuilder(Integer.toString(temp))
							.append("+").toString()));
		} else {
			navDrawerItems.add(new NavDrawerItem(drawerListTitles[4], drawerListIcons.getResourceId(4, -1)));
		}
		navDrawerItems.add(new NavDrawerItem(drawerListTitles[5], drawerListIcons.getResourceId(5, -1)));
		// Must come after the last getResourceId, because the TypedArray cannot be read once it is
		// recycled.
		drawerListIcons.recycle();
		drawerList.setOnItemClickListener(new SlideMenuClickListener());
		adapter = new NavDrawerListAdapter(getApplicationContext(),
				navDrawerItems);
		drawerList.setAdapter(adapter);
	}

	/**
	 * Each case builds a new fragment, shows the action bar, sets the title and background, and
	 * passes the fragment to creatFragment. Position 4 leaves the action bar and title untouched
	 * and uses a transparent background. An unknown position changes nothing except
	 * CURRENT_POSITION.
	 */
	private void displayView(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			if (!ab.isShowing())
				ab.show();
			setTitle("Notification Plus");// Home Page
			findViewById(R.id.fragment_base).setBackgroundColor(Color.WHITE);
			setTitle(getResources().getString(R.string.app_name));
			fragment = new HomeFragment();
			creatFragment(fragment, position);
			break;
		case 1:
			if (!ab.isShowing())
				ab.show();

			setTitle("App filter");
			findViewById(R.id.fragment_base).setBackgroundColor(Color.WHITE);
			setTitle("App filter");
			fragment = new AppFilterFragment();
			creatFragment(fragment, position);
			break;
		case 2:
			if (!ab.isShowing())
				ab.show();
			setTitle("Notification Blocker");
			findViewById(R.id.fragment_base).setBackgroundColor(Color.WHITE);
			setTitle("Notification Blocker");
			fragment = new BlockerFragment();
			creatFragment(fragment, position);
			break;
		case 3:
			if (!ab.isShowing())
				ab.show();
			setTitle("Theming");
			findViewById(R.id.fragment_base).setBackgroundColor(Color.WHITE);
			setTitle("Theming");
			fragment = new ThemeFragment();
			creatFragment(fragment, position);
			break;

			
		case 4:
			findViewById(R.id.fragment_base).setBackgroundColor(
					Color.TRANSPARENT);
			fragment = new PositioningFragment();
			creatFragment(fragment, position);

			break;
		case 5:
			if (!ab.isShowing())
				ab.show();
			setTitle("Preferences");
			findViewById(R.id.fragment_base).setBackgroundColor(Color.WHITE);
			setTitle("Preferences");
			fragment = new PreferenceFrag();
			creatFragment(fragment, position);
			break;
		default:
			break;
		}
		// Set after creatFragment so that its comparison sees the previously shown position.
		CURRENT_POSITION = position;
	}

	private void creatFragment(Fragment f, int pos) {
		// Replaces the fragment only if the position changes or is the home entry. For example, if
		// entry 2 is shown and entry 2 is tapped again, nothing is replaced. Home always passes,
		// which is why onResume reloads it every time.
		if (CURRENT_POSITION != pos || pos == DEFAULT_FRAGMENT) {
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction().replace(R.id.fragment_base, f).commit();
			drawerList.setItemChecked(pos, true);
			drawerList.setSelection(pos);
		}
	}

	/**
	 * Callback for fragments, taking a tag t, an event code e and an optional string o. The two
	 * lock checks compare only the code, not the tag.
	 */
	public void eventListener(String t, int e, String o) {
		// TASK_WAIT keeps the drawer closed and unopenable until TASK_DONE unlocks it.
		if (AppFilterFragment.TASK_WAIT == e)mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		if (AppFilterFragment.TASK_DONE == e)mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		if (t.equals(ThemeFragment.TAG) && e == ThemeFragment.CANCEL) {
			setTitle("Hight Lights");
			displayView(DEFAULT_FRAGMENT);
		}
		if (t.equals(ThemeFragment.TAG) && e == ThemeFragment.TITLE) {
			setTitle(o);
		}
		
		// Hides both the framework action bar and the layout view with id ab.
		if (t.equals(PositioningFragment.TAG) && e == PositioningFragment.HIDE_ACTION_BAR) {
			if (ab.isShowing())
				ab.hide();
			if (findViewById(R.id.ab).getVisibility() == View.VISIBLE)
				findViewById(R.id.ab).setVisibility(View.GONE);

		}
		// Restores both bars hidden above, then returns to the home entry.
		if (t.equals(PositioningFragment.TAG) && e == PositioningFragment.CANCEL) {
			if (!ab.isShowing())
				ab.show();
			if (findViewById(R.id.ab).getVisibility() == View.GONE)
				findViewById(R.id.ab).setVisibility(View.VISIBLE);
			setTitle("Notification Plus");// Home Page
			displayView(DEFAULT_FRAGMENT);
		}
	}

	private class SlideMenuClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			// position is final so the delayed Runnable can capture it; the 300 ms delay lets the
			// close animation run before the fragment changes.
			mDrawerLayout.closeDrawer(drawerContainer);
			// let the drawer finish closing before swapping the fragment
			mDrawerLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					displayView(position);
				}
			}, 300L);
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Picks the transition animation used when this activity comes to the front.
		overridePendingTransition(R.anim.anim_slide_in_left,
				R.anim.anim_slide_out_left);
		if (!ab.isShowing())
			ab.show();
		if (findViewById(R.id.ab).getVisibility() == View.GONE)
			findViewById(R.id.ab).setVisibility(View.VISIBLE);
		setTitle(getResources().getString(R.string.app_name));
		// Each resume, including a return from another activity or from settings, goes back to the
		// home fragment, since the default position bypasses creatFragment's same-position check.
		displayView(DEFAULT_FRAGMENT);
		// Rechecks listener access, which the user may have changed in system settings while away.
		updateSwitch();
	}

	@Override
	public void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.anim_slide_in_right,
				R.anim.anim_slide_out_right);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean shouldConsume = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home/up button toggles the start-side drawer.
			if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
				mDrawerLayout.closeDrawer(Gravity.START);
			} else {
				mDrawerLayout.openDrawer(Gravity.START);
			}
			break;
		case R.id.rate:
			// Builds a market URI with this app's package name, which opens its store listing.
			Uri mark = Uri.parse("market://details?id="+ getApplicationContext().getPackageName());
			Intent ratein = new Intent(Intent.ACTION_VIEW, mark);
			startActivity(ratein);
			break;
		case R.id.feedback:
			Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
					"feedback@apps.example", null));
			email.putExtra(Intent.EXTRA_SUBJECT, "Feedback (" + getResources().getString(R.string.app_name) + ")");
			email.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name) + ": Feedback");
			email.putExtra(Intent.EXTRA_TEXT, "Write your feedback & queries here...");
			context.startActivity(Intent.createChooser(email, "Send Feedback"));
			break;
		case R.id.pro:
			// The pro and plus items show the same swipe-dismissable snackbar.
			Snackbar.with(this)
			.text(Config.PLUS_UPCOMING_TEXT)
			.swipeToDismiss(true)
			.show(this);
			break;
		case R.id.plus:
			Snackbar.with(this)
			.text(Config.PLUS_UPCOMING_TEXT)
			.swipeToDismiss(true)
			.show(this);
			break;
		case R.id.about:
			about();
			break;
		case R.id.exit:
			finish();
			break;
		default:
			// Unhandled ids go to the framework, and its answer is returned.
			shouldConsume = super.onOptionsItemSelected(item);

		}
		return shouldConsume;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivrate1:
			Uri u2 = Uri.parse("market://details?id="+ getApplicationContext().getPackageName());
			Intent i2 = new Intent(Intent.ACTION_VIEW, u2);
			startActivity(i2);
			break;
		// Closes the drawer before Helper.openAccess, so the drawer is shut when the user comes
		// back.
		case R.id.accessswitch:
			mDrawerLayout.closeDrawer(Gravity.LEFT);
			Helper.openAccess(context);
			break;
		case R.id.tvrate2:
			Uri u22 = Uri.parse("market://details?id="+ getApplicationContext().getPackageName());
			Intent i22 = new Intent(Intent.ACTION_VIEW, u22);
			startActivity(i22);
			break;
		}

	}

	/**
	 * Reads the secure setting that lists enabled notification listener components and checks
	 * whether it contains this package name. It then sets the on or off icon and stores the result
	 * under IS_ACTIVE. The null check skips all of this until mainInit has bound the view; a null
	 * setting counts as off.
	 */
	public void updateSwitch() {
		if (STATUS_SWITCH != null) {
			String enabledListeners = Settings.Secure.getString(getContentResolver(),
					"enabled_notification_listeners");
			if (enabledListeners != null && enabledListeners.contains(context.getPackageName())) {
				STATUS_SWITCH.setImageResource(R.drawable.onswitch);
				pref.put(Raw.IS_ACTIVE, true);
			} else {
				STATUS_SWITCH.setImageResource(R.drawable.offswitch);
				pref.put(Raw.IS_ACTIVE, false);
			}
		}
	}

	public void about() {
		new AlertDialog.Builder(MainActivity.this)
				.setTitle("About")
				.setMessage(Config.ABOUT_TEXT)
				.setPositiveButton("Close", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	/**
	 * Shows the prompt only when Helper reports no access and the "inactive_service" flag is still
	 * true, which is its default. Choosing Enable clears the flag, so the prompt never returns.
	 * Dismissing the dialog in any other way keeps the flag, so the prompt appears again on the
	 * next create.
	 */
	public void frun() {
		if (!Helper.isAccessPermission(context)) {
			if (pref
					.getBoolean("inactive_service", true)) {
				new AlertDialog.Builder(MainActivity.this)
						.setTitle("Service inactive !")
						.setMessage(Config.SERVICE_INACTIVE_ENABLE_TEXT)
						.setPositiveButton("Enable",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										pref.put("inactive_service",
												false);
										Helper.openAccess(
												context);
									}
								}).show();
			}
		}
	}

	/**
	 * Passed to the drawer in drawerInit; every callback here, including each state case, does
	 * nothing.
	 */
	DrawerLayout.DrawerListener myDrawerListener = new DrawerLayout.DrawerListener() {

		@Override
		public void onDrawerClosed(View drawerView) {

		}

		@Override
		public void onDrawerOpened(View drawerView) {

		}

		@Override
		public void onDrawerSlide(View drawerView, float slideOffset) {

		}

		@Override
		public void onDrawerStateChanged(int newState) {
			switch (newState) {
			case DrawerLayout.STATE_SETTLING:
				break;
			case DrawerLayout.STATE_DRAGGING:
				break;
			case DrawerLayout.STATE_IDLE:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		}
	}

	@Override
	public void onBackPressed() {
		// Exits only if the previous press was under 2000 ms ago. For example, a press at 10000 ms
		// shows the toast, and a second press at 11500 ms exits because 12000 is greater than
		// 11500. The time is recorded on every press, including the one that exits.
		if (back_pressed + 2000 > System.currentTimeMillis())
			super.onBackPressed();
		else
			Toast.makeText(getBaseContext(),"Press once again to exit!", Toast.LENGTH_SHORT).show();
		back_pressed = System.currentTimeMillis();
	}
}
