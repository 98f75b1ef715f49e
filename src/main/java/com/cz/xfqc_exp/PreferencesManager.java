/*
 * Keeps one private SharedPreferences file behind a static instance. init must run before
 * getInstance, which returns null until then. Every write goes through commit, so it is saved
 * before the call returns.
 */
package com.cz.xfqc_exp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 小设置的存取（SharedPreferences "xfqc"）。XfqcApplication.onCreate 里 init 一次，之后 getInstance()。
 */
public class PreferencesManager {
	private static PreferencesManager instance;
	private SharedPreferences sp;

	private PreferencesManager(Context ctx) {
		sp = ctx.getSharedPreferences("xfqc", Context.MODE_PRIVATE);
	}

	public static void init(Context ctx) {
		// A second init replaces the instance, and later getInstance calls see the new one.
		instance = new PreferencesManager(ctx);
	}

	public static PreferencesManager getInstance() {
		return instance;
	}

	public String getString(String key, String def) {
		return sp.getString(key, def);
	}

	public void putString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public void putInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public void clearData(String key) {
		sp.edit().remove(key).commit();
	}
}
