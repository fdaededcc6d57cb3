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
    private String deviceAddress = "";
    private int pageNumber = 0;
    private String serverUrl = "";
    private String userName = "";
    private int deviceCount = 0;
    private String token = "";
    private String sessionId = "";
    private String phoneNumber = "";
    private boolean firstRun = true;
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
    private String lastMessage = "";
    private boolean updated = false;
    private int selectedIndex = 0;


    /**
     * Keeps a strong reference to the activity until setCurrentActivity is called again, with
     * another activity or null.
     */
    private MainActivity currentActivity = null;
    private int orderCount = 0;
    private String orderNo = "";

    private boolean charging = false;
    private boolean alarming = false;
    private boolean sending = false;

    private int  deviceType = 0;
    private float voltage = 0f;
    private float current = 0f;

    private boolean requestRunning = false;

    /**
     * There is no setter, so getFrameCount always returns 36.
     */
    private int frameCount = 36;

    private boolean uploading = false;
    private boolean downloading = false;

    private int scanCount = 0;

    private boolean connectedToDevice = false;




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
    public boolean isAlarming() {
        return alarming;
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

    public boolean isFirstRun() {
        return firstRun;
    }

    public boolean isRequestRunning() {
        return requestRunning;
    }

    public boolean isConnectedToDevice() {
        return connectedToDevice;
    }

    public boolean isSending() {
        return sending;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isUploading() {
        return uploading;
    }

    public boolean isDownloading() {
        return downloading;
    }


    /**
     * Setters store exactly what they are given. After setX(null), the matching getter returns
     * null instead of the "" default.
     */
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public void setSettingsChanged(boolean settingsChanged) {
        this.settingsChanged = settingsChanged;
    }

    public void setAlarming(boolean alarming) {
        this.alarming = alarming;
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

    public void setFirstRun(boolean firstRun) {
        this.firstRun = firstRun;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setRequestRunning(boolean requestRunning) {
        this.requestRunning = requestRunning;
    }

    public String getUserName() {
        return userName;
    }

    public void setConnectedToDevice(boolean connectedToDevice) {
        this.connectedToDevice = connectedToDevice;
    }

    public void setSending(boolean sending) {
        this.sending = sending;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setZoom(double zoom) {
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public String getToken() {
        return token;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setCurrent(float current) {
        this.current = current;
    }

    public String getLastMessage() {
        return lastMessage;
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

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public int getRefreshSeconds() {
        return refreshSeconds;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setLowThreshold(int lowThreshold) {
        this.lowThreshold = lowThreshold;
    }

    public int getSelectedIndex() {
        return selectedIndex;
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

    public int getFrameCount() {
        return frameCount;
    }

    public void setMaxVoltage(int maxVoltage) {
        this.maxVoltage = maxVoltage;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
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

    public int getPageNumber() {
        return pageNumber;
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
