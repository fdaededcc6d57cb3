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
    private int userId = 0;
    private String realName = "";
    private String password = "";
    private int autoId = 0;
    private String autoLicense = "";
    private String simNumber = "";
    private String terminalPid = "";
    private boolean demoMode = true;
    private boolean connected = false;
    private boolean ready = false;
    private boolean paused = false;

    private boolean settingsChanged = false;
    private int refreshSeconds = 10;
    /**
     * The high threshold defaults below the low one (90 against 270). Neither setter checks the
     * order of the two, or any range.
     */
    private int highThreshold = 90;
    private int lowThreshold = 270;
    /**
     * The voltage limits are ints while voltage and current are floats. setMinVoltage and
     * setMaxVoltage accept any int without clamping.
     */
    private int maxVoltage = 780;
    private int minVoltage = 80;
    private String updateTime = "";
    private boolean updated = false;
    private int functionCode = 0;


    /**
     * Keeps a strong reference to the activity until setCurrentActivity is called again, with
     * another activity or null.
     */
    private MainActivity currentActivity = null;
    private int connectType = 0;
    private String localPhoneNumber = "";

    private boolean charging = false;
    private boolean chargePolling = false;
    private boolean orderPolling = false;

    private int  deviceType = 0;
    private float voltage = 0f;
    private float current = 0f;

    private boolean passwordChangeMode = false;

    /**
     * There is no setter, so getMaxQueryCount always returns 36.
     */
    private int maxQueryCount = 36;

    private boolean commandBusy = false;
    private boolean commandRequested = false;

    private int scanCount = 0;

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

    public boolean isConnected() {
        return connected;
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

    public boolean isPaused() {
        return paused;
    }

    public boolean isCommandBusy() {
        return commandBusy;
    }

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

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public void setSettingsChanged(boolean settingsChanged) {
        this.settingsChanged = settingsChanged;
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

    public void setConnected(boolean connected) {
        this.connected = connected;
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

    public void setPaused(boolean paused) {
        this.paused = paused;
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

    public void setCurrent(float current) {
        this.current = current;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Stores the value as given, with no check against minVoltage or maxVoltage.
     */
    public void setVoltage(float voltage) {
        this.voltage = voltage;
    }

    public float getCurrent() {
        return current;
    }

    public void setCurrentActivity(MainActivity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public float getVoltage() {
        return voltage;
    }

    public void setHighThreshold(int highThreshold) {
        this.highThreshold = highThreshold;
    }

    public MainActivity getCurrentActivity() {
        return currentActivity;
    }

    public void setRefreshSeconds(int refreshSeconds) {
        this.refreshSeconds = refreshSeconds;
    }

    public int getHighThreshold() {
        return highThreshold;
    }

    public void setAutoId(int autoId) {
        this.autoId = autoId;
    }

    public int getRefreshSeconds() {
        return refreshSeconds;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public int getAutoId() {
        return autoId;
    }

    public void setFunctionCode(int functionCode) {
        this.functionCode = functionCode;
    }

    public int getConnectType() {
        return connectType;
    }

    public void setLowThreshold(int lowThreshold) {
        this.lowThreshold = lowThreshold;
    }

    public int getFunctionCode() {
        return functionCode;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getLowThreshold() {
        return lowThreshold;
    }

    public void setMinVoltage(int minVoltage) {
        this.minVoltage = minVoltage;
    }

    public int getMaxQueryCount() {
        return maxQueryCount;
    }

    public void setMaxVoltage(int maxVoltage) {
        this.maxVoltage = maxVoltage;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getMinVoltage() {
        return minVoltage;
    }

    public void setScanCount(int scanCount) {
        this.scanCount = scanCount;
    }

    public int getMaxVoltage() {
        return maxVoltage;
    }

    public int getUserId() {
        return userId;
    }

    public int getScanCount() {
        return scanCount;
    }

    public boolean isUpdated() {
        return updated;
    }

    public boolean isSettingsChanged() {
        return settingsChanged;
    }
}
