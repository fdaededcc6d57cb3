package com.britenor.util;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * Shared instance that keeps every Activity passed to addActivity, in call order, including the
 * same activity added twice, until removeActivity drops it.
 */
public class ExitManager extends Application {

    private static ExitManager instance;
    private List<Activity> activities = new LinkedList<>();

    private ExitManager() {
    }

    public static ExitManager getInstance() {
        if (instance == null) {
            instance = new ExitManager();
        }

        return instance;
    }

    public void addActivity(Activity activity) {
        this.activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        this.activities.remove(activity);
    }

}
