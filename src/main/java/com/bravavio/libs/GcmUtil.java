/*
 * Static helpers for push notification handling. pharse and the iVal, sVal and bVal getters read a
 * JSON payload, returning fallback values instead of throwing JSONException. pendingTask turns a
 * GcmVar task code into a PendingIntent whose target comes from that payload, while userEmail and
 * vib read device accounts and drive the vibrator.
 */
package com.bravavio.libs;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Patterns;

import com.meg7.widget.R;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmUtil {

    /**
     * Returns null when the text isn't valid JSON.
     */
    public static JSONObject pharse(String json) {

        JSONObject jsonResponse = null;
        try {
            jsonResponse = new JSONObject(json);
        } catch (JSONException e) { }
        return jsonResponse;

    }

    /**
     * A missing key, or a value that can't be read as an int, yields 0; sVal and bVal fall back to
     * null and false the same way.
     */
    public static int iVal(JSONObject jo, String key) {
        int value = 0;
        try {
            value = jo.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String sVal(JSONObject jo, String key) {
        String value = null;
        try {
            value = jo.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean bVal(JSONObject jo, String key) {
        boolean value = false;
        try {
            value = jo.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Only the default branch exists, so every pos maps to the launcher icon.
     */
    public static int icon(int pos) {
        int icon;
        switch (pos) {
            default:
                icon = R.drawable.ic_launcher;
                break;
        }
        return icon;
    }

    /**
     * Returns null for a task code that matches none of the four actions.
     */
    public static PendingIntent pendingTask(Context context, String json, String task) {

        JSONObject jsonData = GcmUtil.pharse(json);
        PendingIntent pendingIntent;
        Intent pendingIntentIntent;

        if (task.equals(GcmVar.ACTION_VIEW_DIALOG)) {
            pendingIntentIntent = new Intent(context, GcmActivity.class);
            pendingIntentIntent.putExtra("json", json);
            // The activity receives the whole JSON payload plus the task number 1.
            pendingIntentIntent.putExtra("task", 1);
            // Using the current time as request code makes each PendingIntent distinct, so
            // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier notification's
            // intent.
            pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), pendingIntentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (task.equals(GcmVar.ACTION_VIEW_URL)) {
            pendingIntentIntent = new Intent(Intent.ACTION_VIEW);
            pendingIntentIntent.setData(Uri.parse(sVal(jsonData, GcmVar.ACTION_DATA)));
            pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), pendingIntentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (task.equals(GcmVar.ACTION_VIEW_STORE)) {
            // For the store action ACTION_DATA holds a package name, appended to a store details
            // URI; for the URL action it holds the full URI.
            Uri uri = Uri.parse("market://details?id=" + sVal(jsonData, GcmVar.ACTION_DATA));
            pendingIntentIntent = new Intent(Intent.ACTION_VIEW, uri);
            pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), pendingIntentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (task.equals(GcmVar.ACTION_VIEW_APP_LAUNCHER)) {
            pendingIntentIntent =  context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), pendingIntentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = null;
        }
        return pendingIntent;
    }

    /**
     * Returns the first account name that matches the email pattern, or null if none does.
     */
    public static String userEmail(Context context) {
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(context).getAccounts();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                return account.name;
            }
        }
        return null;
    }

    /**
     * vibrate is a duration in milliseconds.
     */
    public static void vib(Context context, int vibrate) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(vibrate);
    }

}
