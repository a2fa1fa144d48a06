/*
 * Stand-in for the StandOut floating-window library, which no registry serves. It is not the
 * library: it keeps only what NormalUi calls. show() and closeAll() start this service; a shown
 * window is a ui.Window frame that the subclass fills in createAndAttachView and that is added to
 * the WindowManager with the subclass's getParams; closeAll removes every window and stops the
 * service.
 */
package wei.mark.standout;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import wei.mark.standout.ui.Window;

public abstract class StandOutWindow extends Service {

	public static final String ACTION_SHOW = "SHOW", ACTION_CLOSE_ALL = "CLOSE_ALL";

	private SparseArray<Window> windows = new SparseArray<Window>();

	public static void show(Context context, Class<? extends StandOutWindow> cls, int id) {
		context.startService(new Intent(context, cls).setAction(ACTION_SHOW).putExtra("id", id));
	}

	public static void closeAll(Context context, Class<? extends StandOutWindow> cls) {
		context.startService(new Intent(context, cls).setAction(ACTION_CLOSE_ALL));
	}

	public abstract String getAppName();

	public abstract int getAppIcon();

	public abstract void createAndAttachView(int id, FrameLayout frame);

	public abstract StandOutLayoutParams getParams(int id, Window window);

	public String getTitle(int id) {
		return getAppName();
	}

	public int getFlags(int id) {
		return 0;
	}

	public Animation getShowAnimation(int id) {
		return null;
	}

	public Animation getCloseAnimation(int id) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		if (intent != null && ACTION_SHOW.equals(intent.getAction())) {
			int id = intent.getIntExtra("id", 0);
			if (windows.get(id) == null) {
				Window window = new Window(this);
				createAndAttachView(id, window);
				windowManager.addView(window, getParams(id, window));
				windows.put(id, window);
			}
		} else if (intent != null && ACTION_CLOSE_ALL.equals(intent.getAction())) {
			for (int i = 0; i < windows.size(); i++)
				windowManager.removeView(windows.valueAt(i));
			windows.clear();
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * An overlay window's layout: width and height, its top-left corner at x, y, and the least
	 * size it may be given.
	 */
	public static class StandOutLayoutParams extends WindowManager.LayoutParams {

		public int id, minWidth, minHeight;

		@SuppressWarnings("deprecation")
		public StandOutLayoutParams(int id, int w, int h, int xpos, int ypos, int minWidth, int minHeight) {
			super(w, h, TYPE_PHONE, FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			this.id = id;
			gravity = Gravity.TOP | Gravity.LEFT;
			x = xpos;
			y = ypos;
			this.minWidth = minWidth;
			this.minHeight = minHeight;
		}
	}
}
