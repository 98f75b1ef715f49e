/*
 * Saves and loads a CommonParameterBean through an ORMLite DAO kept in a static field. The first
 * constructor call opens a DBHelper and fills that DAO, and later instances reuse it.
 * comunityCreateUpdate can empty the table before writing, and getDbCommunityData returns the
 * first stored row or null.
 */
package com.cz.xfqc_exp.db;

import android.content.Context;

import com.cz.xfqc_exp.bean.CommonParameterBean;
import com.cz.xfqc_exp.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public class CommonParamsDBUtils {
	private DBHelper dbHelper;
	/**
	 * Static and filled only while null, so dbHelper is set only in the instance that created the
	 * DAO and stays null in later ones.
	 */
	public static Dao<CommonParameterBean, Integer> dao = null;

	public CommonParamsDBUtils(Context ctx) {
		try {
			if (dao == null) {
				dbHelper = new DBHelper(ctx);
				dao = dbHelper.getDao(CommonParameterBean.class);
			}
		} catch (SQLException e) {
			// If getDao fails, dao stays null, and the next constructor call tries again.
			e.printStackTrace();
		}
	}

	/**
	 * 保存数据
	 */
	public Dao.CreateOrUpdateStatus comunityCreateUpdate(boolean isClear, CommonParameterBean com) {
		Dao.CreateOrUpdateStatus createOrUpdate = null;
		List<CommonParameterBean> queryForAll;
		try {
			// With isClear true every row is deleted first, so after a successful save the table
			// holds only com.
			if (isClear) {
				DeleteBuilder<CommonParameterBean, Integer> deleteBuilder = dao
						.deleteBuilder();
				deleteBuilder.delete();
			}
			createOrUpdate = dao.createOrUpdate(com);
			// The re-query only feeds the log line with the row count; its result is not returned.
			queryForAll = dao.queryForAll();
			if (queryForAll != null && queryForAll.size() > 0) {
				LogUtil.showPrint("list.size0" + queryForAll.size());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Null means the write threw a SQLException; otherwise the status tells whether com was
		// inserted or updated.
		return createOrUpdate;
	}

	/**
	 * 获取数据
	 */
	public CommonParameterBean getDbCommunityData(){
		CommonParameterBean comm = null;
		List<CommonParameterBean> queryForAll;
		try {
			queryForAll = dao.queryForAll();
			if (queryForAll != null && queryForAll.size() > 0) {
				// Takes the first row only; when saves pass isClear true the table holds a single
				// row, so that row is the latest saved.
				comm = queryForAll.get(0);
			}
		} catch (SQLException e) {
			LogUtil.showPrint("getDbUserDataSQLException");
		}
		return comm;
	}
}
