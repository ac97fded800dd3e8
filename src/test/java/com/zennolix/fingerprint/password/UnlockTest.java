/*
 * Covers the pattern screen at launch, LockService covering a locked app that comes to the front,
 * and the per-app unlock screen with its lock-time grace. Before each test the pattern 0, 1, 2, 5
 * is saved, the preferences are set as after a finished first run, and a CommLockInfo row for CHAT
 * is stored and locked. bringToFront adds a foreground usage event and advances the looper by
 * LockService.CHECK_INTERVAL so that one check of the service runs. displayMode reads the pattern
 * view's private field by reflection.
 */
package com.zennolix.fingerprint.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;

import app.gesture.AppPrefs;
import app.gesture.GestureStore;
import app.lock.data.LockRepository;

import com.zennolix.fingerprint.password.activities.main.MainActivity;
import com.zennolix.fingerprint.password.activities.main.SplashActivity;
import com.zennolix.fingerprint.password.activities.protect.SplashUnlockActivity;
import com.zennolix.fingerprint.password.activities.protect.UnlockAppActivity;
import com.zennolix.fingerprint.password.model.CommLockInfo;
import com.zennolix.fingerprint.password.services.LockService;
import com.zennolix.fingerprint.password.widget.LockPatternView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 7-9: the pattern at launch, the background lock and the per-app unlock screen. */
public class UnlockTest extends AppTestCase {
    private static final String CHAT = "com.example.chat";

    private LockRepository repository;

    @Before
    public void savePatternAndLockChat() {
        new GestureStore(app).savePattern(cells(0, 1, 2, 5));
        // apply() updates the in-memory preferences at once, so the activities built afterwards
        // read these values.
        AppPrefs.getInstance().preferences.edit().putBoolean("is_lock", false).putBoolean("app_lock_state", true).apply();
        repository = new LockRepository(app);
        // CHAT's row is stored unlocked first, then locked through the repository, so isLocked
        // reads it back from LitePal.
        new CommLockInfo(CHAT, false).save();
        repository.setLockState(CHAT, true);
    }

    private static LockPatternView.DisplayMode displayMode(LockPatternView view) throws Exception {
        // Reflection is needed because the field is private; renaming it makes this throw
        // NoSuchFieldException.
        Field field = LockPatternView.class.getDeclaredField("displayMode");
        field.setAccessible(true);
        return (LockPatternView.DisplayMode) field.get(view);
    }

    private void bringToFront(String packageName) {
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // A moment ago: the service asks for the events before now.
        shadowOf(usage).addEvent(packageName, System.currentTimeMillis() - 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
        idle(LockService.CHECK_INTERVAL);
    }

    @Test
    public void launchPatternOpensTheMainScreenOnlyWhenRight() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash alone must start LockService; no separate service start is made here.
        assertTrue(startedServices().contains(LockService.class.getName()));
        idle(1600);
        SplashUnlockActivity activity = follow(splash, SplashUnlockActivity.class);

        // The last cell is 4 instead of 5, so this is a wrong pattern and counts as one error.
        draw(activity.patternView, 0, 1, 2, 4);
        assertEquals(LockPatternView.DisplayMode.Wrong, displayMode(activity.patternView));
        assertEquals(1, activity.errorCount);
        assertFalse(activity.isFinishing());
        idle(500);
        // The test expects the Wrong display to have been reset within 500 ms of looper time.
        assertEquals(LockPatternView.DisplayMode.Correct, displayMode(activity.patternView));
        // A too-short pattern must not raise errorCount.
        draw(activity.patternView, 0, 1, 2);
        assertEquals(1, activity.errorCount);

        draw(activity.patternView, 0, 1, 2, 5);
        follow(activity, MainActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockedAppInFrontIsCoveredAndFreedForTheLockTime() {
        // The service is built directly with create and one start command, so its checks run on
        // the looper that bringToFront advances.
        LockService service = Robolectric.buildService(LockService.class).create().startCommand(0, 1).get();
        // Notes has no stored row, so it must not be covered.
        bringToFront("com.example.notes");
        assertNull(shadowOf(app).getNextStartedActivity());
        bringToFront(CHAT);
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(UnlockAppActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(CHAT, lock.getStringExtra("lock_package_name"));
        // The service starts the activity from a non-activity context, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        UnlockAppActivity activity = Robolectric.buildActivity(UnlockAppActivity.class, lock).setup().get();
        draw(activity.patternView, 3, 4, 5, 8);
        assertEquals(app.getString(R.string.password_error_count), activity.errorText.getText().toString());
        assertFalse(activity.isFinishing());
        draw(activity.patternView, 0, 1, 2, 5);
        // Lets the work posted by the correct unlock reach the service before its fields are read.
        idle(10);
        assertEquals(CHAT, service.lastUnlockPackage);
        assertFalse(repository.isLocked(CHAT));
        assertTrue(activity.isFinishing());

        // With a 60 s lock time, the recent unlock must keep CHAT uncovered even after it is
        // locked again.
        AppPrefs.getInstance().preferences.edit().putLong("lock_time", 60 * 1000L).apply();
        repository.setLockState(CHAT, true);
        bringToFront(CHAT);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Robolectric keeps the wall clock still: the same unlock, told as 61 s ago.
        app.sendBroadcast(new Intent("UNLOCK_ACTION").putExtra("LOCK_SERVICE_LASTAPP", CHAT)
                .putExtra("LOCK_SERVICE_LASTTIME", System.currentTimeMillis() - 61 * 1000L));
        // 61 s is more than the 60 s lock time, so the same app in front must be covered again.
        bringToFront(CHAT);
        assertEquals(CHAT, shadowOf(app).getNextStartedActivity().getStringExtra("lock_package_name"));
    }
}
