package com.app.util;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception with its stack trace, then hands it on to the handler that was in
 * place before, so the process still ends as usual.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	public static String TAG = "ExceptionHandler";
	private Context context;
	private Thread.UncaughtExceptionHandler previous;

	public ExceptionHandler(Context context) {
		this.context = context;
		previous = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "Uncaught in " + context.getClass().getName() + " on " + thread.getName(), ex);
		if (previous != null)
			previous.uncaughtException(thread, ex);
	}
}
