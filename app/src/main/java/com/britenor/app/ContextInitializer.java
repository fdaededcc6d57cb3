package com.britenor.app;

import android.content.Context;

/**
 * Keeps the application context MainActivity gives it, for the parts that need one outside an
 * activity (such as the folder of LogToFile's log file).
 */
public class ContextInitializer {

    private static ContextInitializer instance;
    private Context context;

    private ContextInitializer() {
    }

    public static ContextInitializer getInstance() {
        if (instance == null) {
            instance = new ContextInitializer();
        }

        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
