/*
 * Helpers around the locally stored courier: the app's version code, whether the stored user is
 * logged in, opening the login screen, and starting push with an alias tied to that login state.
 * isLogin and inintJiPush both read the user row through UserDBUtils, so they reflect whatever the
 * last login or logout wrote there.
 */
package com.cz.xfqc_exp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.cz.xfqc_exp.activity.account.registerorlogin.LoginActivity;
import com.cz.xfqc_exp.bean.user.UserBean;
import com.cz.xfqc_exp.db.UserDBUtils;

import cn.jpush.android.api.JPushInterface;

public class UserUtil {

	/**
	 * 本应用的 versionCode，取不到时为 0
	 */
	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * 数据库里的快递员是否处于登录状态
	 */
	public static boolean isLogin(Context context) {
		return new UserDBUtils(context).getDbUserData().isLogin_state();
	}

	public static void jumpToLogin(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		// Starting an activity from a non-Activity context needs a new task; from an Activity, the
		// login screen joins the caller's task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 极光推送：别名为登录的快递员 id，未登录时为空
	 */
	public static void inintJiPush(Context context) {
		JPushInterface.init(context);
		UserBean user = new UserDBUtils(context).getDbUserData();
		// A logged-out user gets the empty alias rather than a stale courier id.
		JPushInterface.setAlias(context, user.isLogin_state() ? user.getId() + "" : "");
	}
}
