/*
 * Formats today as yyyy-MM-dd in the default time zone, with a new SimpleDateFormat per call
 * because it is not thread-safe.
 */
package com.cz.xfqc_exp.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * 今天，yyyy-MM-dd
	 */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}
}
