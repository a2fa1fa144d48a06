/*
 * Stand-in for the StandOut library's window flags (see StandOutWindow): only the flags that
 * NormalUi names, as distinct bits.
 */
package wei.mark.standout.constants;

public class StandOutFlags {

	public static final int FLAG_WINDOW_HIDE_ENABLE = 1 << 0;
	public static final int FLAG_WINDOW_EDGE_LIMITS_ENABLE = 1 << 1;
}
