/*
 * Listens for posted notifications and, while the service setting is on, either acts on this app's
 * own cancel marker or forwards the notification to the floating window. A forwarded notification
 * is packed by getIntent into a sticky broadcast for NormalUi's receiver, opening the window first
 * if the static flag says none is up. Removals are ignored.
 */
package com.notification.plus;

import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.app.util.Raw;
import com.app.util.SBUtil;
import com.common.util.Helper;
import com.common.util.Pref;

import wei.mark.standout.StandOutWindow;

public class NotificationService extends NotificationListenerService {
	public static String TAG = "NotificationService";
	Intent intent;
	Pref pref;

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		handleEvent(sbn, false);
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
	}

	private void handleEvent(StatusBarNotification sbn, boolean isRemoved) {
		Helper.wakeScreen(this);
		pref = new Pref(this);
		if (pref.getB("service", true)) {
			// Matches the marker posted by NormalUi.cancel by package and ticker ending, and only
			// with the dismiss setting on.
			if (pref.getB("dismiss", false)
					&& sbn.getPackageName().equals(getPackageName())
					&& sbn.getNotification().tickerText.toString().endsWith(
							Raw.CANCEL_ALL_NOTIFICATION_BY_NP)) {
				cancelAllNotifications();
			} else {

				// Ongoing notifications are skipped. With filtering off every package passes; with
				// it on, a package passes unless its own setting is false, and packages never
				// stored pass.
				if (!sbn.isOngoing()
						&& (!pref.getB("filter", true) ? true
								: pref.getBoolean(sbn.getPackageName(), true))) {

					// The window is created only once. The broadcast is sent every time and fills
					// the window through its receiver; it is sticky, so a window that is still
					// starting gets it when its receiver registers.
					if (!NormalUi.IS_INITIALIZE())
						StandOutWindow.show(this, NormalUi.class, 0);
					sendStickyBroadcast(getIntent(sbn, isRemoved));
				}
				
				// With the blocker on, a package whose BLOCKER setting is true has its
				// notification cancelled after any forwarding above.
				if (!sbn.isOngoing() && pref.getB("blocker", false)) {
					if (pref.getBoolean(
							sbn.getPackageName() + "BLOCKER", false))
					cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
				}

			}
		}
	}

	private Intent getIntent(StatusBarNotification sbn, boolean isRemoved) {
		SBUtil su = new SBUtil(getApplicationContext(), sbn, isRemoved);
		su.debugPrintStack();
		Intent intent = new Intent(Raw.INTENT_ACTION_NOTIFICATION);
		// Restricting the broadcast to this package keeps it to this app's receivers.
		intent.setPackage(getPackageName());
		intent.putExtra(SBUtil.TAG_ONE_TITLE_TEXT, su.ONE_TITLE_TEXT);
		intent.putExtra(SBUtil.TAG_SUMMARY_TEXT, su.SUMMARY_TEXT);
		intent.putExtra(SBUtil.TAG_PENDING_INTENT, su.PENDING_INTENT);
		intent.putExtra(SBUtil.TAG_PACKAGE_NAME, su.PACKAGE_NAME);
		intent.putExtra(SBUtil.TAG_ONE_CONTENT_TEXT, su.ONE_CONTENT_TEXT);
		intent.putExtra(SBUtil.TAG_ONE_NORMAL_ICON, su.ONE_NORMAL_ICON);
		intent.putExtra(SBUtil.TAG_SMALL_ICON, su.SMALL_ICON);
		intent.putExtra(SBUtil.TAG_POST_TIME, su.POST_TIME);
		intent.putExtra(SBUtil.TAG_IS_REMOVED, su.IS_REMOVED);
		return intent;
	}

}
