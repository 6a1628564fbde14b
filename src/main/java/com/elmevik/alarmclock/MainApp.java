/*
 * Keeps the running Application in a static field set in onCreate, so code without a Context can
 * reach the app context.
 */
package com.elmevik.alarmclock;

import android.app.Application;
import android.content.Context;

import unnamed.BedsideMonitor;

/**
 * The application. Helpers reach the application context through the static instance.
 */
public class MainApp extends Application {

    private static MainApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before BedsideMonitor.register, so code run from there can already use both static
        // getters; before onCreate the field is null.
        instance = this;
        BedsideMonitor.register(this);
    }

    public static MainApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }
}
