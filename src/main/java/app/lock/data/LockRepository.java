/*
 * Stores one CommLockInfo row per installed launcher app through LitePal and reads or writes each
 * row's lock flag by package name. saveInstalledApps only adds rows for packages it has not seen,
 * so a lock state once set survives every later refresh.
 */
package app.lock.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.zennolix.fingerprint.password.model.CommLockInfo;

import org.litepal.crud.DataSupport;

/**
 * The stored apps and their lock state.
 */
public class LockRepository {
    public final Context context;

    public LockRepository(Context context) {
        this.context = context;
    }

    public void setLockState(String packageName, boolean locked) {
        ContentValues values = new ContentValues();
        values.put("isLocked", locked);
        // Every row with this package name is updated. Nothing happens if none exists.
        DataSupport.updateAll(CommLockInfo.class, values, "packageName = ?", packageName);
    }

    public boolean isLocked(String packageName) {
        // The flag is matched as 1 in the query. The package counts as locked only if such a row
        // exists.
        return !DataSupport.where("packageName = ? and isLocked = 1", packageName).find(CommLockInfo.class).isEmpty();
    }

    /**
     * Stores a row for each installed launcher app that has none yet; rows already stored keep
     * their lock state. This app itself is left out.
     */
    public void saveInstalledApps() {
        PackageManager packageManager = context.getPackageManager();
        // Only apps with a launcher activity are found, so apps without one never get a row.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The class-wide lock stops two refreshes in this process, such as LoadAppListService and
        // MainPresenter's task, from both finding no row and both inserting one.
        synchronized (LockRepository.class) {
            for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(launcher, 0)) {
                ApplicationInfo appInfo = resolveInfo.activityInfo.applicationInfo;
                String packageName = appInfo.packageName;
                // This app's own package is never stored, so it can never be locked.
                if (!packageName.equals(context.getPackageName())
                        && DataSupport.where("packageName = ?", packageName).find(CommLockInfo.class).isEmpty()) {
                    // A package is a system app when the FLAG_SYSTEM bit is set in its flags. New
                    // rows start unlocked.
                    new CommLockInfo(packageName, (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0).save();
                }
            }
        }
    }
}
