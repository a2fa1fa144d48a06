package com.notification.plus;

import android.service.notification.NotificationListenerService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationListenerService;

/** Records the cancels that the unbound listener makes, as the host would see them. */
@Implements(NotificationListenerService.class)
public class ListenerShadow extends ShadowNotificationListenerService {

	static String cancelled;
	static boolean clearedAll;

	@Implementation
	protected void cancelNotification(String pkg, String tag, int id) {
		cancelled = pkg + "/" + tag + "/" + id;
	}

	@Implementation
	@Override
	protected void cancelAllNotifications() {
		clearedAll = true;
	}
}
