/*
 * Application class that stores itself in a static field at start-up, fills the shared AppPrefs
 * singleton with a context and the default SharedPreferences so any later reader of AppPrefs finds
 * them ready, and creates an empty shared activity list.
 */
package com.zennolix.fingerprint.password;

import android.preference.PreferenceManager;

import app.lock.base.BaseToolbarActivity;
import app.gesture.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

public class MyApp extends LitePalApplication {
    public static MyApp instance;
    public static List<BaseToolbarActivity> activityList;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppPrefs appPrefs = AppPrefs.getInstance();
        // Each field is filled only while still null, so a context or preferences object that was
        // set earlier is kept.
        if (appPrefs.context == null) {
            appPrefs.context = instance;
        }
        if (appPrefs.preferences == null) {
            appPrefs.preferences = PreferenceManager.getDefaultSharedPreferences(appPrefs.context);
        }
        activityList = new ArrayList<>();
    }
}
