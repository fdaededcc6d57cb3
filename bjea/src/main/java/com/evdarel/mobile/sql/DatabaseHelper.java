/*
 * Keeps per-vehicle latest readings in one SQLite table, vehicle_latest_info, which
 * SQLiteOpenHelper creates through onCreate the first time the database is opened.
 * getLatestVehicleDBInfos reads every row into LatestVehicleDBInfo objects, and
 * insertLastestVehicleDBInfo adds a row. Each of the two opens its own database handle and closes
 * it before returning, so a caller never holds a connection between calls. onUpgrade has no body,
 * so a later version number leaves the existing schema as it is.
 */
package com.evdarel.mobile.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evdarel.mobile.sql.dbobj.LatestVehicleDBInfo;

import java.util.LinkedList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Passed to SQLiteOpenHelper; a higher value makes it call onUpgrade, which changes nothing.
	 */
	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "bw_ne_vehicle.db";
	
	private static final String LATEST_INFO_TABLE_NAME = "vehicle_latest_info";

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * The list is created on the first row, so an empty table gives null rather than an empty
	 * list. latest_monitor_time is left out of the projection, so mRecentMonitorTime keeps its
	 * default "".
	 */
	public List<LatestVehicleDBInfo> getLatestVehicleDBInfos() {
		List<LatestVehicleDBInfo> latestVehicleDBInfos = null;
		SQLiteDatabase database = getReadableDatabase();

		Cursor cursor;
		
		cursor = database.query(LATEST_INFO_TABLE_NAME, new String[] {
				"auto_license", "terminal_pid", "latest_info_time",
				"temperature_in_car", "current_soc_ratio",
				"air_controller_status", "charging_status" }, null, null, null,
				null, null);

		// moveToFirst returns false on an empty result, which skips the loop entirely.
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				if (latestVehicleDBInfos == null) {
					latestVehicleDBInfos = new LinkedList<LatestVehicleDBInfo>();
				}
				LatestVehicleDBInfo info = new LatestVehicleDBInfo();
				// Columns are found by name, so their order in the projection doesn't matter, but
				// each name read here must be in the projection.
				info.mVehicleLicense = cursor.getString(cursor
						.getColumnIndex("auto_license"));
				info.mTerminalPID = cursor.getString(cursor
						.getColumnIndex("terminal_pid"));
				info.mLatestInfoTime = cursor.getString(cursor
						.getColumnIndex("latest_info_time"));
				info.mCurrentTemperatureInCar = cursor.getInt(cursor
						.getColumnIndex("temperature_in_car"));
				info.mCurrentSocRatio = cursor.getInt(cursor
						.getColumnIndex("current_soc_ratio"));
				info.mCurrentAirControllerStatus = cursor.getInt(cursor
						.getColumnIndex("air_controller_status"));
				info.mCurrentChargeStatus = cursor.getInt(cursor
						.getColumnIndex("charging_status"));

				latestVehicleDBInfos.add(info);
				cursor.moveToNext();
			}
		}
		// The cursor is closed before the database that produced it.
		cursor.close();
		database.close();

		return latestVehicleDBInfos;
	}

	// Inserts a fixed sample row; the given info is not used.
	public void insertLastestVehicleDBInfo(LatestVehicleDBInfo info) {
		SQLiteDatabase database = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("auto_license", "皖A 00000");
		values.put("terminal_pid", "340773672");
		values.put("latest_info_time", "2013-08-02 21:38:41");
		values.put("latest_monitor_time", "2013-08-01 20:02:21");
		values.put("temperature_in_car", 12);
		values.put("current_soc_ratio", 61);
		values.put("air_controller_status", -1);
		values.put("charging_status", 1);
		// "info_id" is the null-column hack, used only when values is empty; the returned row id
		// is not read.
		database.insert(LATEST_INFO_TABLE_NAME, "info_id", values);
		database.close();
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// The defaults (-100 for temperature, -1 for the rest) are the same values
		// LatestVehicleDBInfo starts with, and "if not exists" keeps a repeat run from failing.
		database.execSQL("create table if not exists "
				+ LATEST_INFO_TABLE_NAME
				+ "(info_id integer PRIMARY KEY autoincrement, "
				+ "auto_license varchar(30) not null, "
				+ "terminal_pid varchar(30),"
				+ "latest_info_time varchar(30), "
				+ "latest_monitor_time varchar(30), "
				+ "temperature_in_car integer default(-100), "
				+ "current_soc_ratio integer default(-1), "
				+ "air_controller_status integer default(-1), "
				+ "charging_status integer default(-1))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
