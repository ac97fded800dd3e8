/*
 * Keeps one shared helper that starts services and checks whether a service is running. The
 * activity field must be set before startService or isServiceRunning is called, because both use
 * it for the context.
 */
package app.lock.core.common.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.zennolix.fingerprint.password.services.LoadAppListService;

/**
 * Starts the app's services from the activity set on it.
 */
public class ServiceHelper {
    public static ServiceHelper instance;
    public Activity activity;

    /**
     * The method is synchronized, so threads that call it at the same moment still get the same
     * single instance.
     */
    public static synchronized ServiceHelper getInstance() {
        if (instance == null) {
            instance = new ServiceHelper();
        }
        return instance;
    }

    public void startService(Class<?> serviceClass) {
        activity.startService(new Intent(activity, serviceClass));
    }

    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every entry the platform will return. Services are matched by
        // their fully qualified class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Brings the stored app list up to date. */
    public void refresh() {
        // LoadAppListService stores the new apps on its own thread, so this call returns right
        // away.
        startService(LoadAppListService.class);
    }
}
