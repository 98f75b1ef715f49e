/*
 * Text checks: blank text, a mainland mobile number, and an 18-digit ID number with its birth date
 * and check character.
 */
package com.cz.xfqc_exp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtil {
	/** 身份证前 17 位的加权因子（GB 11643） */
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/**
	 * Indexed by the weighted sum mod 11; for example, remainder 2 gives 'X'.
	 */
	private static final String ID_CHECK_CODES = "10X98765432";

	/**
	 * null、空串或只有空格
	 */
	public static boolean isNullOrEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * 大陆手机号：1 开头，第二位 3-9，共 11 位
	 */
	public static boolean isMobiPhoneNum(String s) {
		return s != null && s.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 18 位身份证号：出生日期有效，末位校验码正确（ISO 7064 MOD 11-2）
	 */
	public static boolean isIDCard(String s) {
		if (s == null || !s.matches("^\\d{17}[\\dXx]$")) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		// Non-lenient parsing rejects dates like 19990230 instead of rolling them into March;
		// dates after today are rejected too.
		format.setLenient(false);
		try {
			if (format.parse(s.substring(6, 14)).after(new Date())) {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Each digit's value times its weight. For example, a sum of 100 leaves 100 % 11 = 1,
			// so the last character must be '0'.
			sum += (s.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(s.charAt(17));
	}
}
