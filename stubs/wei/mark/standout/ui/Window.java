/*
 * Stand-in for the StandOut library's window frame (see StandOutWindow): a plain FrameLayout that
 * holds the view a StandOutWindow attaches to it.
 */
package wei.mark.standout.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class Window extends FrameLayout {

	public Window(Context context) {
		super(context);
	}
}
