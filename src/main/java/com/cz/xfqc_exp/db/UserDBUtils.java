/*
 * Saves and loads the app user through an ORMLite DAO kept in a static field, which the first
 * constructor call fills and later instances reuse. Each save method can first empty the table,
 * then sets one field on the given bean and writes the whole bean with createOrUpdate, matched by
 * id. getDbUserData reads back the first row.
 */
package com.cz.xfqc_exp.db;

import android.content.Context;

import com.cz.xfqc_exp.bean.user.UserBean;
import com.cz.xfqc_exp.util.LogUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public class UserDBUtils {
	private DBHelper dbHelper;
	public static Dao<UserBean, Integer> dao = null;

	public UserDBUtils(Context ctx) {
		try {
			if (dao == null) {
				dbHelper = new DBHelper(ctx);
				dao = dbHelper.getDao(UserBean.class);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存用户数据
	 */
	public Dao.CreateOrUpdateStatus userCreateUpdate(boolean isClear, UserBean user, boolean isLogin) {
		Dao.CreateOrUpdateStatus createOrUpdate = null;
		List<UserBean> queryForAll;
		try {
			// isClear true deletes every user row first, so after a successful save the table
			// holds only this user.
			if (isClear) {
				DeleteBuilder<UserBean, Integer> deleteBuilder = dao
						.deleteBuilder();
				deleteBuilder.delete();
			}
			// The flag is written into the caller's bean, so that object changes as well as the
			// stored row.
			user.setLogin_state(isLogin);
			createOrUpdate = dao.createOrUpdate(user);
			// The re-query only feeds the log lines with the row count and the rows' text; its
			// result is not returned.
			queryForAll = dao.queryForAll();
			if (queryForAll != null && queryForAll.size() > 0) {
				LogUtil.showPrint("list.size0" + queryForAll.size());
				LogUtil.showPrint("list" + queryForAll.toString());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return createOrUpdate;
	}

	public Dao.CreateOrUpdateStatus userCreateUpdatePWD(boolean isClear, UserBean user, String PWD) {
		Dao.CreateOrUpdateStatus createOrUpdate = null;
		try {
			if (isClear) {
				DeleteBuilder<UserBean, Integer> deleteBuilder = dao
						.deleteBuilder();
				deleteBuilder.delete();
			}
			// Only the password is replaced; every other field is written as it stands in the
			// passed bean, so stale values there overwrite the stored ones.
			user.setPassword(PWD);
			createOrUpdate = dao.createOrUpdate(user);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return createOrUpdate;
	}
	public Dao.CreateOrUpdateStatus userCreateUpdateImg(boolean isClear, UserBean user, String img) {
		Dao.CreateOrUpdateStatus createOrUpdate = null;

		try {
			if (isClear) {
				DeleteBuilder<UserBean, Integer> deleteBuilder = dao
						.deleteBuilder();
				deleteBuilder.delete();
			}
            user.setHeader(img);
			createOrUpdate = dao.createOrUpdate(user);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return createOrUpdate;
	}
	/**
	 * 获取用户数据
	 */
	public UserBean getDbUserData(){
		// Starts from an empty bean, so with no rows or a failed query the caller gets a UserBean
		// with id 0 and null strings instead of null, unlike getDbCommunityData.
		UserBean userBean = new UserBean();
		List<UserBean> queryForAll;
		try {
			queryForAll = dao.queryForAll();
			if (queryForAll != null && queryForAll.size() > 0) {
				userBean = queryForAll.get(0);
			}
		} catch (SQLException e) {
			LogUtil.showPrint("getDbUserDataSQLException");
		}
		return userBean;

	}
	/**
	 * 释放资源
	 */
	public void release() {
		// Releases the helper held by OpenHelperManager; the static dao is left in place, so later
		// instances of this class keep using it.
		OpenHelperManager.releaseHelper();
		dbHelper = null;
	}
}
