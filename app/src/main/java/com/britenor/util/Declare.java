/*
 * Keeps app-wide state as plain fields on one lazily created instance: login and account strings,
 * the selected auto and terminal, mode and progress flags, mile and charging-time figures,
 * position, and the current MainActivity. Code anywhere calls getInstance and then the getters and
 * setters, so every caller sees the same values. Nothing here is saved to storage, so the values
 * last only while the process does. HttpPostTask uses it by clearing commandBusy after each post.
 */
package com.britenor.util;

import android.app.Application;

import com.britenor.app.MainActivity;

/**
 * One shared instance of in-memory app state, reached through getInstance. Fields start at the
 * defaults below each time the process starts.
 */
public class Declare extends Application {
    // 单例模式
    private static Declare instance;

    // 属性
    private String loginName = "";
    /**
     * Numeric ids start at 0 and string fields at "", so an unset value looks the same as one set
     * explicitly to that default.
     */
    private int userId = 0;
    private String realName = "";
    private String password = "";
    private int autoId = 0;
    private String autoLicense = "";
    private String simNumber = "";
    private String terminalPid = "";
    /**
     * demoMode is the only boolean field that starts true, so isDemoMode reports true until
     * setDemoMode(false) is called.
     */
    private boolean demoMode = true;
    private boolean acOn = false;
    private boolean ready = false;
    private boolean ordered = false;

    private boolean chargePlugged = false;
    /**
     * acOnMileLeft and acOffMileLeft are separate ints, each returned exactly as stored; starting
     * from 10 and 90, nothing keeps them in any relation to each other.
     */
    private int acOnMileLeft = 10;
    /**
     * Neither setter checks any range.
     */
    private int acOffMileLeft = 90;
    /**
     * The fast and slow charging times start at 270 and 780 and are not tied to soc, so
     * setSoc(100) leaves both as they were.
     */
    private int fastChargingTimeLeft = 270;
    /**
     * These are ints while longitude and latitude are floats. setSoc and
     * setSlowChargingTimeLeft accept any int without clamping.
     */
    private int slowChargingTimeLeft = 780;
    private int soc = 80;
    private String updateTime = "";
    /**
     * updated and updateTime are set independently; setUpdateTime stores its string without
     * parsing it and does not change updated.
     */
    private boolean updated = false;
    private int functionCode = 0;


    /**
     * Keeps a strong reference to the activity until setCurrentActivity is called again, with
     * another activity or null.
     */
    private MainActivity currentActivity = null;
    /**
     * connectType starts at 0 and setConnectType stores any int, so getConnectType returns exactly
     * what was last set.
     */
    private int connectType = 0;
    private String localPhoneNumber = "";

    /**
     * charging, chargePlugged and chargePolling are independent flags, so setCharging(true) leaves
     * chargePlugged false unless that is set too.
     */
    private boolean charging = false;
    private boolean chargePolling = false;
    private boolean orderPolling = false;

    private int  batteryWorkStatus = 0;
    private float longitude = 0f;
    private float latitude = 0f;

    private boolean passwordChangeMode = false;

    /**
     * There is no setter, so getMaxQueryCount always returns 36.
     */
    private int maxQueryCount = 36;

    /**
     * HttpPostTask.onPostExecute sets this back to false once a post ends, whatever its result, so
     * isCommandBusy reads false again after each request.
     */
    private boolean commandBusy = false;
    private boolean commandRequested = false;

    /**
     * deviceIndex starts at 0 and setDeviceIndex accepts any int, negatives included.
     */
    private int deviceIndex = 0;

    private boolean smsControlMode = false;




    // 私有构造方法（单例）
    private Declare(){}

    // 获取实例的方法（单例）
    public static Declare getInstance( ){
        // The first call creates the object and later calls return that same object. It is built
        // with new rather than by the system, so use it only as a holder for these fields.
        if(instance == null){
            instance = new Declare();
        }
        return instance;
    }

    // 开放一部分的相关方法
    public boolean isChargePolling() {
        return chargePolling;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isCharging() {
        return charging;
    }

    public boolean isAcOn() {
        return acOn;
    }

    public boolean isDemoMode() {
        return demoMode;
    }

    public boolean isPasswordChangeMode() {
        return passwordChangeMode;
    }

    public boolean isSmsControlMode() {
        return smsControlMode;
    }

    public boolean isOrderPolling() {
        return orderPolling;
    }

    public boolean isOrdered() {
        return ordered;
    }

    public boolean isCommandBusy() {
        return commandBusy;
    }

    /**
     * commandRequested and commandBusy are separate fields, and setting one never changes the
     * other.
     */
    public boolean isCommandRequested() {
        return commandRequested;
    }


    /**
     * Setters store exactly what they are given. After setX(null), the matching getter returns
     * null instead of the "" default.
     */
    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * The password is held in memory exactly as given, and getPassword returns that same
     * reference.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setTerminalPid(String terminalPid) {
        this.terminalPid = terminalPid;
    }

    public void setAutoLicense(String autoLicense) {
        this.autoLicense = autoLicense;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setLocalPhoneNumber(String localPhoneNumber) {
        this.localPhoneNumber = localPhoneNumber;
    }

    public void setSimNumber(String simNumber) {
        this.simNumber = simNumber;
    }

    /**
     * Any string is accepted here, in any format, because nothing reads or converts it.
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public void setChargePlugged(boolean chargePlugged) {
        this.chargePlugged = chargePlugged;
    }

    public void setChargePolling(boolean chargePolling) {
        this.chargePolling = chargePolling;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    public void setAcOn(boolean acOn) {
        this.acOn = acOn;
    }

    public void setDemoMode(boolean demoMode) {
        this.demoMode = demoMode;
    }

    public String getRealName() {
        return realName;
    }

    public void setPasswordChangeMode(boolean passwordChangeMode) {
        this.passwordChangeMode = passwordChangeMode;
    }

    public String getPassword() {
        return password;
    }

    public void setSmsControlMode(boolean smsControlMode) {
        this.smsControlMode = smsControlMode;
    }

    public void setOrderPolling(boolean orderPolling) {
        this.orderPolling = orderPolling;
    }

    public String getTerminalPid() {
        return terminalPid;
    }

    public void setZoom(double zoom) {
    }

    public void setOrdered(boolean ordered) {
        this.ordered = ordered;
    }

    public String getAutoLicense() {
        return autoLicense;
    }

    public void setCommandBusy(boolean commandBusy) {
        this.commandBusy = commandBusy;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setCommandRequested(boolean commandRequested) {
        this.commandRequested = commandRequested;
    }

    public String getLocalPhoneNumber() {
        return localPhoneNumber;
    }

    public String getSimNumber() {
        return simNumber;
    }

    /**
     * Latitude is a float, which keeps about seven significant digits, so 31.2304567 is held as
     * roughly 31.230457.
     */
    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Stores the value as given, with no range check.
     */
    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setCurrentActivity(MainActivity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setAcOffMileLeft(int acOffMileLeft) {
        this.acOffMileLeft = acOffMileLeft;
    }

    /**
     * Returns null until setCurrentActivity has been called, and again after it is called with
     * null, so callers need a null check.
     */
    public MainActivity getCurrentActivity() {
        return currentActivity;
    }

    public void setAcOnMileLeft(int acOnMileLeft) {
        this.acOnMileLeft = acOnMileLeft;
    }

    public int getAcOffMileLeft() {
        return acOffMileLeft;
    }

    /**
     * autoId is stored as given; nothing links it to autoLicense or terminalPid, which change only
     * through their own setters.
     */
    public void setAutoId(int autoId) {
        this.autoId = autoId;
    }

    public int getAcOnMileLeft() {
        return acOnMileLeft;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public int getAutoId() {
        return autoId;
    }

    /**
     * functionCode is stored as any int and read back unchanged by getFunctionCode.
     */
    public void setFunctionCode(int functionCode) {
        this.functionCode = functionCode;
    }

    public int getConnectType() {
        return connectType;
    }

    public void setFastChargingTimeLeft(int fastChargingTimeLeft) {
        this.fastChargingTimeLeft = fastChargingTimeLeft;
    }

    public int getFunctionCode() {
        return functionCode;
    }

    public void setBatteryWorkStatus(int batteryWorkStatus) {
        this.batteryWorkStatus = batteryWorkStatus;
    }

    public int getFastChargingTimeLeft() {
        return fastChargingTimeLeft;
    }

    public void setSoc(int soc) {
        this.soc = soc;
    }

    public int getMaxQueryCount() {
        return maxQueryCount;
    }

    public void setSlowChargingTimeLeft(int slowChargingTimeLeft) {
        this.slowChargingTimeLeft = slowChargingTimeLeft;
    }

    public int getBatteryWorkStatus() {
        return batteryWorkStatus;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSoc() {
        return soc;
    }

    /**
     * Stores any int without comparing it to a count or list, so an index past the end is kept as
     * is.
     */
    public void setDeviceIndex(int deviceIndex) {
        this.deviceIndex = deviceIndex;
    }

    public int getSlowChargingTimeLeft() {
        return slowChargingTimeLeft;
    }

    public int getUserId() {
        return userId;
    }

    public int getDeviceIndex() {
        return deviceIndex;
    }

    public boolean isUpdated() {
        return updated;
    }

    /**
     * chargePlugged starts false and changes only through setChargePlugged, whatever charging or
     * chargePolling hold.
     */
    public boolean isChargePlugged() {
        return chargePlugged;
    }
}
