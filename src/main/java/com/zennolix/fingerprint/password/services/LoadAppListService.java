/*
 * Each start runs saveInstalledApps on a new thread. The service then stops itself for that start.
 */
package com.zennolix.fingerprint.password.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.lock.data.LockRepository;

/**
 * Brings the stored app list up to date with the installed launcher apps, off the main thread.
 */
public class LoadAppListService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new LockRepository(LoadAppListService.this).saveInstalledApps();
                // stopSelf(startId) stops the service only if no newer start has come in, so a
                // refresh that is still running keeps it alive.
                stopSelf(startId);
            }
        }).start();
        // If the process is killed, the refresh is not retried.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
