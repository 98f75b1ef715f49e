/*
 * showLog writes debug logs under the given tag; showPrint writes info logs under "xfqc".
 */
package com.cz.xfqc_exp.util;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "xfqc";

	public static void showLog(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void showPrint(String msg) {
		Log.i(TAG, msg);
	}
}
