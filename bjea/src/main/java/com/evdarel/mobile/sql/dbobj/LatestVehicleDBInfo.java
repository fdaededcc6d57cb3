/*
 * One vehicle's latest readings; numeric defaults equal the table column defaults, -100 for
 * temperature and -1 otherwise.
 */
package com.evdarel.mobile.sql.dbobj;

public class LatestVehicleDBInfo extends DBObjectBase {
	public String mVehicleLicense = "";
	public String mTerminalPID = "";
	public String mLatestInfoTime = "";
	public String mRecentMonitorTime = "";
	public int mCurrentTemperatureInCar = -100;
	public int mCurrentSocRatio = -1;
	public int mCurrentChargeStatus = -1;
	public int mCurrentAirControllerStatus = -1;
}
