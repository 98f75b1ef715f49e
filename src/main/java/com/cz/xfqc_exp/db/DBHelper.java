/*
 * Opens the app's SQLite database through ORMLite and creates tables for UserBean and
 * CommonParameterBean. On any version change it drops both tables and builds them again, so stored
 * user and parameter data is discarded, not carried over.
 */
package com.cz.xfqc_exp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cz.xfqc_exp.bean.CommonParameterBean;
import com.cz.xfqc_exp.bean.user.UserBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DBHelper extends OrmLiteSqliteOpenHelper {
	private final String TAG = "DBHelper";
	private static final String DATABASE_NAME = "xfqc_exp_v2.db";
	/**
	 * Raising this number makes the platform call onUpgrade on existing installs the next time the
	 * database opens, which is the only path here for schema changes to reach them.
	 */
	private static final int DATABASE_VERSION = 8;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqlitedb, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, UserBean.class);
			TableUtils.createTable(connectionSource, CommonParameterBean.class);
		} catch (SQLException e) {
			// The error is only logged, so a failed create leaves the database open without those
			// tables.
			Log.e(TAG, "Unable to create datbases", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqlitedb,ConnectionSource connectionSource,int oldVer, int newVer) {
		try {
			// The true flag makes dropTable ignore errors, such as a table that does not exist
			// yet.
			TableUtils.dropTable(connectionSource, UserBean.class, true);
			TableUtils.dropTable(connectionSource, CommonParameterBean.class, true);
			// oldVer and newVer are not consulted, so every upgrade, from any version, rebuilds
			// the tables the same way.
			onCreate(sqlitedb, connectionSource);
		} catch (SQLException e) {
			Log.e(TAG, "Unable to drop datbases", e);
		}
	}

}
