/*
 * Pattern callback for the app unlock screen. On a correct pattern it either opens the main screen
 * or, for any other lockFrom, takes a set of recording steps. It stores the unlock time and
 * package in preferences, broadcasts UNLOCK_ACTION with the same data, and clears the package's
 * lock in the repository. In both cases the screen then finishes. A wrong pattern of four or more
 * cells counts as an error and updates the error text.
 */
package app.lock.pattern.verify;

import android.content.Intent;
import android.content.SharedPreferences;

import app.dialog.PatternDelegate;
import app.gesture.AppPrefs;

import com.zennolix.fingerprint.password.R;
import com.zennolix.fingerprint.password.activities.main.MainActivity;
import com.zennolix.fingerprint.password.activities.protect.UnlockAppActivity;
import com.zennolix.fingerprint.password.widget.LockPatternView;

import java.util.List;

public class UnlockAppListener implements PatternDelegate.PatternCallback {

    public final UnlockAppActivity activity;

    public UnlockAppListener(UnlockAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
        if (activity.patternVerifier.checkPattern(pattern)) {
            activity.patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
            // Nothing is stored or broadcast when unlocking into the main screen.
            if (activity.lockFrom.equals("lock_from_lock_main_activity")) {
                activity.startActivity(new Intent(activity, MainActivity.class));
            } else {
                // 记录本次解锁的时间
                // Saved time and broadcast time are separate currentTimeMillis() reads, so they
                // may differ slightly.
                long currentTimeMillis = System.currentTimeMillis();
                // apply writes asynchronously: the value is in the in-memory preferences at once
                // but may reach disk later.
                SharedPreferences.Editor editor = AppPrefs.getInstance().preferences.edit();
                editor.putLong("lock_curr_milliseconds", currentTimeMillis);
                editor.apply();
                // 记录本次解锁的包名
                SharedPreferences.Editor packageEditor = AppPrefs.getInstance().preferences.edit();
                packageEditor.putString("last_load_package_name", activity.packageName);
                packageEditor.apply();
                // The broadcast repeats the unlock time and package as extras next to the values
                // just stored.
                Intent intent = new Intent("UNLOCK_ACTION");
                intent.putExtra("LOCK_SERVICE_LASTTIME", System.currentTimeMillis());
                intent.putExtra("LOCK_SERVICE_LASTAPP", activity.packageName);
                activity.sendBroadcast(intent);
                activity.repository.setLockState(activity.packageName, false);
            }
            activity.finish();

        } else {
            activity.patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            if (pattern.size() >= 4) {
                activity.errorCount++;
                // errorNum is 4 minus the count: the first counted error gives 3, and the fifth
                // gives -1, which skips the text update.
                int errorNum = 4 - activity.errorCount;
                if (errorNum >= 0) {
                    String errorMsg = activity.getResources().getString(
                                    R.string.password_error_count);
                    activity.errorText.setText(errorMsg);
                }
            }
            if (activity.errorCount >= 3) {
                activity.patternView.postDelayed(activity.hideRunnable, 500L);
            }
            activity.patternView.postDelayed(activity.hideRunnable, 500L);
        }
    }
}
