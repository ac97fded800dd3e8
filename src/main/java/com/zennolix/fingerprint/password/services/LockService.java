/*
 * Checks the foreground app about once a second on the main thread, using usage events from the
 * last minute. A locked app gets UnlockAppActivity on top of it. An unlock broadcast records which
 * package was let through and when. Until "lock_time" ms have passed, that package is not locked
 * again. onCreate starts the loop and registers the receiver, and onDestroy undoes both.
 */
package com.zennolix.fingerprint.password.services;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.gesture.AppPrefs;
import app.lock.data.LockRepository;

import com.zennolix.fingerprint.password.activities.protect.UnlockAppActivity;

/**
 * Watches which app is in front and puts the pattern screen over a locked one, except the app last
 * unlocked while the lock time chosen in settings has not passed.
 */
public class LockService extends Service {
    /**
     * The delay in milliseconds between the end of one check and the start of the next.
     */
    public static final long CHECK_INTERVAL = 1000L;

    public Handler handler;
    public LockRepository repository;
    public long lastUnlockTime;
    public String lastUnlockPackage;

    /**
     * Records the last unlock from the "UNLOCK_ACTION" broadcast. Missing extras become time 0 and
     * a null package.
     */
    public final BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            lastUnlockTime = intent.getLongExtra("LOCK_SERVICE_LASTTIME", 0L);
            lastUnlockPackage = intent.getStringExtra("LOCK_SERVICE_LASTAPP");
        }
    };

    public final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            checkForegroundApp();
            // The task reposts itself after each check, so checks go on until onDestroy removes
            // it.
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        repository = new LockRepository(this);
        // The handler uses the main looper, so the checks and the unlockReceiver both run on the
        // main thread and share the two fields without locking.
        handler = new Handler(Looper.getMainLooper());
        registerReceiver(unlockReceiver, new IntentFilter("UNLOCK_ACTION"));
        // The first check runs right away instead of after one interval.
        handler.post(checkTask);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Start commands carry no work, because the loop already runs from onCreate. START_STICKY
        // asks the platform to recreate the service after it is killed.
        return START_STICKY;
    }

    public void checkForegroundApp() {
        String packageName = foregroundPackage();
        // This app's own package is skipped, so UnlockAppActivity never locks itself.
        if (packageName == null || packageName.equals(getPackageName()) || !repository.isLocked(packageName)) {
            return;
        }
        // With no saved time the value is 0, and then the grace check below never passes.
        long lockTime = AppPrefs.getInstance().preferences.getLong("lock_time", 0L);
        // Example: lock time 60000 ms and the same package unlocked 30000 ms ago gives 30000 <
        // 60000, so the check skips. Any other package always gets the lock screen.
        if (packageName.equals(lastUnlockPackage) && System.currentTimeMillis() - lastUnlockTime < lockTime) {
            return;
        }
        Intent intent = new Intent(this, UnlockAppActivity.class);
        // A service has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("lock_package_name", packageName);
        intent.putExtra("lock_from", "lock_from_finish");
        startActivity(intent);
    }

    /** The package of the last app moved to the front within the last minute, by usage stats. */
    public String foregroundPackage() {
        UsageStatsManager manager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // Only the last 60 s of events are read. If no app came to the front in that time, the
        // result is null and nothing is locked.
        UsageEvents events = manager.queryEvents(now - 60 * 1000L, now);
        // One Event object is refilled for each entry instead of making a new one each time.
        UsageEvents.Event event = new UsageEvents.Event();
        String packageName = null;
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            // A later MOVE_TO_FOREGROUND overwrites an earlier one, so the most recent app wins.
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                packageName = event.getPackageName();
            }
        }
        return packageName;
    }

    @Override
    public void onDestroy() {
        // The loop is stopped before the receiver is removed, so no further check runs during
        // teardown.
        handler.removeCallbacks(checkTask);
        unregisterReceiver(unlockReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
