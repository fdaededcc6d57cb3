package com.britenor.util;

import com.evdarel.mobile.bjea.BJEAMonitorExecutor;

/**
 * Holds the one BJEAMonitorExecutor that HomepageActivity creates; every screen takes it from
 * here.
 */
public class ExecutorHolder {

    private static ExecutorHolder instance;
    private BJEAMonitorExecutor executor;

    private ExecutorHolder() {
    }

    public static ExecutorHolder getInstance() {
        if (instance == null) {
            instance = new ExecutorHolder();
        }

        return instance;
    }

    public BJEAMonitorExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(BJEAMonitorExecutor executor) {
        this.executor = executor;
    }
}
