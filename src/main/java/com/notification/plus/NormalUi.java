/*
 * Shows each incoming notification as a floating banner over a themed, panning background. The
 * receiver registered in onCreate turns every notification broadcast into an SBUtil held in su.
 * pull copies su into the views, vibrates, plays the bounce-in and arms the close timer. pull
 * needs both the views from createAndAttachView and su, so whichever arrives second calls it. Tap,
 * swipe and timeout each close the window and clear the static IS_INITIALIZE flag that
 * NotificationService reads before opening a new window.
 */
package com.notification.plus;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.adapters.SwipeDismissTouchListener;
import com.app.util.ExceptionHandler;
import com.app.util.Raw;
import com.app.util.SBUtil;
import com.common.util.AssetUtil;
import com.common.util.CacheUtil;
import com.common.util.Helper;
import com.common.util.Pref;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.flaviofaria.kenburnsview.KenBurnsView;

import java.util.concurrent.TimeUnit;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class NormalUi extends StandOutWindow implements View.OnClickListener {
	Context context = this;
	TextView TITLE_TEXT, SUMMARY, CONTENT_TEXT, POST_TIME;
	ImageView NORMAL_ICON, SMALL_ICON;
	RelativeLayout PARENT;
	KenBurnsView kv;
	/**
	 * Set true once the views are bound and false by each close path; NotificationService opens
	 * the window only while it is false.
	 */
	public static boolean IS_INITIALIZE = false;
	public static int IS_DISMISS = 102;
	Pref pref;
	LayoutInflater inflater;
	View view;
	String CURRENT_PACKAGE = "Hello";

	/**
	 * Data of the latest notification; each broadcast replaces it, so a tap fires the pending
	 * intent of the one shown last.
	 */
	SBUtil su;
	public static String TAG = "NormalUi";
	/** Holds the close timer of the notification shown last. */
	Handler timer = new Handler();

	BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG, "DATA_RECEIVED");
			su = new SBUtil(context, intent);
			su.debugPrintStack();
			// The sticky broadcast can come before createAndAttachView has bound the views; that
			// method then pulls it.
			if (view == null)
				return;

			if (su != null) {
				pull();
			} else {
				StandOutWindow.closeAll(getApplicationContext(),
						NormalUi.class);
			}
		}
	};

	@Override
	public String getAppName() {
		return "Notification";
	}

	@Override
	public int getAppIcon() {
		return android.R.drawable.ic_menu_add;
	}

	@Override
	public String getTitle(int id) {
		return getAppName() + " " + id;
	}

	@Override
	public void createAndAttachView(int id, FrameLayout frame) {
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		pref = new Pref(context);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout comes from the active theme stored in preferences, with the standard theme as
		// fallback, and is attached straight into the window frame.
		view = inflater.inflate(pref.getInt(Raw.ACTIVE_THEME_LAYOUT_ID, R.layout.theming_standard), frame, true);

		view.setClickable(true);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The zoom-out runs 500 ms and the close is delayed by the same 500 ms, so the
				// pending intent fires only after the animation ends.
				YoYo.with(Techniques.ZoomOut).duration(500).playOn(PARENT);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						NormalUi.IS_INITIALIZE(false);
						view.setVisibility(View.GONE);
						su.onFire(su.PENDING_INTENT);
						StandOutWindow.closeAll(getApplicationContext(),NormalUi.class);
					}
				}, 500);
			}
		});

		view.setOnTouchListener(new SwipeDismissTouchListener(view, null,
				new SwipeDismissTouchListener.OnDismissCallback() {

					@SuppressLint("ServiceCast")
					@Override
					public void onDismiss(View view, Object token) {
						// With the dismiss setting on, this posts the marker notification that
						// makes NotificationService cancel all notifications.
						if (pref.getB("dismiss", false))
							cancel();

						NormalUi.IS_INITIALIZE(false);
						view.setVisibility(View.GONE);
						StandOutWindow.closeAll(getApplicationContext(),NormalUi.class);
					}
				}));

		PARENT = (RelativeLayout) view.findViewById(R.id.parent);

		kv = (KenBurnsView) view.findViewById(R.id.background_panning);
		Bitmap bitmap = CacheUtil.get_bitmap(
				context,
				pref.getString(Raw.ACTIVE_THEME_BACKGROUND,
						Raw.ACTIVE_THEME_BACKGROUND));

		// Nothing cached for the theme background, so the bundled asset image is used.
		if (bitmap == null) {
			bitmap = AssetUtil.initialize_bitmap(getApplicationContext(),"asset1.jpg");
		}
		kv.setImageBitmap(bitmap);

		TITLE_TEXT = (TextView) view.findViewById(R.id.notification_title);
		SUMMARY = (TextView) view.findViewById(R.id.notification_summary);
		CONTENT_TEXT = (TextView) view
				.findViewById(R.id.notification_content_text);
		POST_TIME = (TextView) view.findViewById(R.id.notification_post_time);
		SMALL_ICON = (ImageView) view.findViewById(R.id.notication_small_icon);
		NORMAL_ICON = (ImageView) view.findViewById(R.id.notification_normal_icon);

		TITLE_TEXT.setTypeface(Helper.face(context));
		CONTENT_TEXT.setTypeface(Helper.face(context));
		POST_TIME.setTypeface(Helper.face(context));

		// Stays hidden until pull has content; the flag turns true here so later notifications
		// reuse this window.
		view.setVisibility(View.GONE);
		NormalUi.IS_INITIALIZE(true);
		if (su != null)
			pull();
	}

	/**
	 * Requires view and su to be set; the receiver and createAndAttachView each call it only once
	 * both are.
	 */
	public void pull() {

		if (view.getVisibility() != View.VISIBLE)
			view.setVisibility(View.VISIBLE);

		if (pref.getB("vibrate", true)) {
			Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(500);
		}

		TITLE_TEXT.setText(style(su.ONE_TITLE_TEXT));

		CONTENT_TEXT.setText(style(su.ONE_CONTENT_TEXT));
		// Selecting the view lets the marquee scroll; with the single-line setting off, the
		// content wraps instead.
		CONTENT_TEXT.setSelected(true);
		CONTENT_TEXT.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		CONTENT_TEXT.setSingleLine(pref.getBoolean(Raw.SINGLE_LINE, true));

		POST_TIME.setText(time(su.POST_TIME));
		SMALL_ICON.setImageBitmap(su.SMALL_ICON);
		NORMAL_ICON.setImageBitmap(su.ONE_NORMAL_ICON);
		SUMMARY.setText(su.SUMMARY_TEXT);

		YoYo.with(Techniques.BounceInDown).duration(1000).playOn(PARENT);

		// A timeout of 0 keeps the window open until it is tapped or swiped. A later pull cancels
		// the earlier timer, so each notification is shown for the whole timeout.
		timer.removeCallbacksAndMessages(null);
		if (Helper.timeout(context) != 0)
			timer.postDelayed(new Runnable() {
				@Override
				public void run() {
					NormalUi.IS_INITIALIZE(false);
					view.setVisibility(View.GONE);
					StandOutWindow.closeAll(getApplicationContext(),NormalUi.class);
				}
			}, Helper.timeout(context));
	}

	@Override
	public StandOutLayoutParams getParams(int id, Window window) {
		// full width, wrapped height
		return new StandOutLayoutParams(id, StandOutLayoutParams.MATCH_PARENT,
				StandOutLayoutParams.WRAP_CONTENT, -2147483647,
				new Pref(getApplicationContext()).getInt(Raw.CURRENT_POSITIONING, 0), 100, 100);
	}

	@Override
	public int getFlags(int id) {
		return StandOutFlags.FLAG_WINDOW_HIDE_ENABLE | StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
	}

	@Override
	public Animation getShowAnimation(int id) {
		return null;
	}

	@Override
	public Animation getCloseAnimation(int id) {
		return null;
	}

	@Override
	public void onClick(View v) {
	}

	public static boolean IS_INITIALIZE() {
		return IS_INITIALIZE;
	}

	public static void IS_INITIALIZE(boolean b) {
		IS_INITIALIZE = b;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// On Android 13 and later the receiver is registered as not exported, so other apps cannot
		// deliver to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(
					notificationReceiver,
					new IntentFilter(Raw.INTENT_ACTION_NOTIFICATION),
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(
					notificationReceiver,
					new IntentFilter(Raw.INTENT_ACTION_NOTIFICATION));
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Also drops any pending close timer so it cannot run against a destroyed service.
		unregisterReceiver(notificationReceiver);
		timer.removeCallbacksAndMessages(null);
	}

	private SpannableString style(String string) {
		SpannableString span = new SpannableString(string);
		StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
		span.setSpan(bss, 0, span.length(), 0);

		return span;
	}

	/**
	 * Gives up to 1000 ms as 'moment ago', otherwise whole minutes rounded down, e.g. a difference
	 * of 150000 ms reads '2 min ago'.
	 */
	private String time(long time) {
		long timediff = System.currentTimeMillis() - time;

		return timediff <= 1000 ? "moment ago" : String.format(
				"%d min",
				TimeUnit.MILLISECONDS.toMinutes(timediff))+ " ago";
	}

	/**
	 * Posts a notification whose ticker is the cancel marker, which NotificationService matches to
	 * cancel all notifications; the fixed id 12 makes each post replace the last.
	 */
	public  void cancel() {
		Notification no = new Notification.Builder(context).setTicker(
				Raw.CANCEL_ALL_NOTIFICATION_BY_NP).setContentTitle(
				"Dismissing...").setSmallIcon(R.drawable.star).getNotification();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(12, no);
	}
}
