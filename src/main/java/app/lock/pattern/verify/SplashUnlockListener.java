/*
 * Pattern callback for the splash unlock screen. A correct pattern is shown as correct, then the
 * activity's lockFrom value picks the next step. It opens the main screen, opens settings, or
 * clears the package's lock in the repository. It can also mark the package as set-unlocked, clear
 * its lock and broadcast finish_unlock_this_app. The screen then finishes. A wrong pattern is
 * shown as wrong and may raise the activity's error count.
 */
package app.lock.pattern.verify;

import android.content.ContentValues;
import android.content.Intent;

import app.dialog.PatternDelegate;
import app.gesture.AppPrefs;

import com.zennolix.fingerprint.password.activities.main.MainActivity;
import com.zennolix.fingerprint.password.activities.protect.SplashUnlockActivity;
import com.zennolix.fingerprint.password.activities.setting.SettingsActivity;
import com.zennolix.fingerprint.password.model.CommLockInfo;
import com.zennolix.fingerprint.password.widget.LockPatternView;

import java.util.List;

import org.litepal.crud.DataSupport;

public class SplashUnlockListener implements PatternDelegate.PatternCallback {

    public final SplashUnlockActivity activity;

    public SplashUnlockListener(SplashUnlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
        if (activity.patternVerifier.checkPattern(pattern)) {
            activity.patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
            if (activity.lockFrom.equals("lock_from_lock_main_activity")) {
                Intent intent = new Intent(activity,
                                MainActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(
                                android.R.anim.fade_in,
                                android.R.anim.fade_out);
            } else if (activity.lockFrom.equals("lock_from_finish")) {
                activity.repository.setLockState(
                                activity.packageName, false);
            } else if (activity.lockFrom.equals("lock_from_setting")) {
                activity.startActivity(new Intent(
                                activity,
                                SettingsActivity.class));
                activity.overridePendingTransition(
                                android.R.anim.fade_in,
                                android.R.anim.fade_out);
            } else if (activity.lockFrom.equals("lock_from_unlock")) {
                // 标记该应用已设置解锁，并解除锁定
                ContentValues values = new ContentValues();
                values.put("isSetUnLock", true);
                // LitePal's updateAll sets isSetUnLock to true on every CommLockInfo row whose
                // packageName matches, before the lock state is cleared.
                DataSupport.updateAll(CommLockInfo.class, values, "packageName = ?", activity.packageName);
                activity.repository.setLockState(
                                activity.packageName, false);
                // Sent by action string alone, so it reaches any receiver registered for
                // finish_unlock_this_app.
                activity.sendBroadcast(new Intent("finish_unlock_this_app"));
            } else {
                // A lockFrom value outside this chain returns before finish, so the screen stays
                // open with the pattern shown as correct.
                return;
            }
            activity.finish();
        } else {
            activity.patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            // Patterns shorter than four cells are shown as wrong but do not count as an error.
            if (pattern.size() >= 4) {
                activity.errorCount++;
            }
            if (activity.errorCount >= 3) {
                AppPrefs.getInstance().preferences.getBoolean("AutoRecordPic", false);
            }
            // The hide runnable is posted 500 ms later only while fewer than four errors have been
            // counted; from the fourth counted error on, it is not posted.
            if (activity.errorCount < 4) {
                activity.patternView.postDelayed(activity.hideRunnable, 500L);
            }
        }
    }
}
