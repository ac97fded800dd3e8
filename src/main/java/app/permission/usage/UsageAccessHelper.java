/*
 * isGranted needs only a context and asks AppOpsManager about this app's own uid and package. The
 * activity field is kept for the listener side.
 */
package app.permission.usage;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

import app.dialog.PermissionDialog;

/**
 * Tells whether the app may read usage stats, and is the listener through which PermissionDialog
 * opens the usage access settings for the activity's result.
 */
public class UsageAccessHelper implements PermissionDialog.PermissionListener {
    public final Activity activity;

    public UsageAccessHelper(Activity activity) {
        this.activity = activity;
    }

    public static boolean isGranted(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts as granted. MODE_DEFAULT and every other mode count as not
        // granted.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }
}
