/*
 * Short string codes shared by the notification code. ACTION_VIEW_URL, ACTION_VIEW_STORE,
 * ACTION_VIEW_APP_LAUNCHER and ACTION_VIEW_DIALOG are the task values that GcmUtil.pendingTask
 * compares against, and ACTION_DATA is read there as a key of the push payload.
 */
package com.bravavio.libs;

public class GcmVar {

    public static String UI_ID = "AA";
    public static String HEADER_TEXT = "AB";
    public static String HEADER_TEXT_COLOR = "AC";
    public static String CONTENT_TEXT = "AD";
    public static String CONTENT_TEXT_COLOR = "AE";
    public static String REMOTE_ICON_URL = "AF";

    public static String LOCAL_ICON_ID = "AG";
    /**
     * Its value is read as a URI for the URL action and as a package name for the store action.
     */
    public static String ACTION_DATA = "AH";
    public static String ACTION_BUTTON_TEXT = "AI";
    public static String NOTIFICATION_TICKER = "AJ";
    public static String NOTIFICATION_SOUND = "AK";
    public static String VIBRATE_DURATION = "AL";


    /**
     * These four must stay distinct from one another, since pendingTask takes the first one equal
     * to the task.
     */
    public static String ACTION_VIEW_URL = "AM";
    public static String ACTION_VIEW_STORE = "AN";
    public static String ACTION_VIEW_APP_LAUNCHER = "AO";
    public static String ACTION_VIEW_DIALOG = "AP";

    public static String NOTIFYING_DELAY = "AQ";

    public static String COVER_BACKGROUD_COLOR = "AR";
    public static String PARENT_BACKGROUND_COLOR = "AS";

    public static String DELAY_YEAR = "AT";
    public static String DELAY_MONTH = "AU";
    public static String DELAY_DATE = "AV";
    public static String DELAY_HOUR = "AW";
    public static String DELAY_MINUTE = "AX";
    public static String DELAY_SECOND = "AY";

    public static String IS_REMOTE_ICON = "AZ";

    public static String CLOSE_VISIBILITY = "BA";
    public static String DEVIDER_VISIBILITY = "BB";
    public static String ACTION_VISIBILITY = "BC";
    public static String HEADER_VISIBILITY = "BD";
    public static String CONTENT_VISIBILITY = "BE";

    public static String DIALOG_CANCELABLE = "BF";

    public static String ACTION_BUTTON_TEXT_COLOR = "BG";
    public static String DEVIDER_COLOR = "BH";
}
