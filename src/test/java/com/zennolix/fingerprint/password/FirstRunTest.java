/*
 * Follows the first run from the splash to a saved pattern. It covers the usage-access prompt and
 * where each answer leads, the manufacturer-specific permission dialogs, and the
 * DefinePasswordActivity steps of drawing, confirming, resetting and saving. setUsageAccess sets
 * the shadow AppOpsManager mode that the tests expect the splash to check. splashAfterFade builds
 * a splash and advances the looper 1600 ms so that its next step has happened. The save test also
 * checks the stored bytes, preferences and started services, then starts a second splash and
 * expects the saved pattern to send it to SplashUnlockActivity.
 */
package com.zennolix.fingerprint.password;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import app.dialog.MiPermissionDialog;
import app.dialog.PermissionDialog;
import app.dialog.VivoPermissionDialog;
import app.gesture.AppPrefs;
import app.gesture.GestureStore;

import com.zennolix.fingerprint.password.activities.main.MainActivity;
import com.zennolix.fingerprint.password.activities.main.SplashActivity;
import com.zennolix.fingerprint.password.activities.password.DefinePasswordActivity;
import com.zennolix.fingerprint.password.activities.protect.SplashUnlockActivity;
import com.zennolix.fingerprint.password.services.LockService;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-4: the first run, from the splash to a saved pattern. */
public class FirstRunTest extends AppTestCase {

    private void setUsageAccess(int mode) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // The mode is set for this process's own uid and package under OPSTR_GET_USAGE_STATS.
        // MODE_IGNORED is expected to bring up the prompt, and MODE_ALLOWED is expected to let the
        // splash move on.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    private SplashActivity splashAfterFade() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1600);
        return splash;
    }

    @Test
    public void usageAccessPromptOpensSettingsAndRoutesByTheAnswer() {
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        // The shadow package manager resolves nothing for ACTION_USAGE_ACCESS_SETTINGS unless it
        // is given an entry; this ResolveInfo gives that action a match.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "UsageAccessSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settings);

        SplashActivity refused = splashAfterFade();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionDialog && dialog.isShowing());
        // Clicking must close the dialog and start the settings action for a result with request
        // code 1, as the asserts below check.
        dialog.findViewById(R.id.btn_permission).performClick();
        assertFalse(dialog.isShowing());
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(refused).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, request.intent.getAction());
        assertEquals(1, request.requestCode);
        // The result arrives while the mode is still MODE_IGNORED, so the splash must show
        // "Permission denied" and finish rather than go on.
        shadowOf(refused).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());

        // A second splash in the same test; getLatestDialog now returns its prompt, not the one
        // already dismissed.
        SplashActivity granted = splashAfterFade();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_permission).performClick();
        // The mode is changed before the result is delivered, because the test expects the check
        // made on return to see the grant and open DefinePasswordActivity.
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        shadowOf(granted).receiveResult(shadowOf(granted).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        follow(granted, DefinePasswordActivity.class);
    }

    @Test
    public void xiaomiPromptOpensTheMiuiScreens() {
        // ShadowBuild changes Build.MANUFACTURER for this test only; Robolectric's resetter puts
        // it back before the next one.
        ShadowBuild.setManufacturer("Xiaomi");
        DefinePasswordActivity activity = Robolectric.buildActivity(DefinePasswordActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MiPermissionDialog);
        dialog.findViewById(R.id.btn_permission).performClick();
        // Robolectric hands the started activities back newest first.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals("miui.intent.action.APP_PERM_EDITOR", editor.getAction());
        // The package extra must carry this app's own package name so that the editor opens its
        // permissions.
        assertEquals(app.getPackageName(), editor.getStringExtra("extra_pkgname"));
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vivoPromptShowsAndItsSettingsScreenOpens() {
        ShadowBuild.setManufacturer("vivo");
        DefinePasswordActivity activity = Robolectric.buildActivity(DefinePasswordActivity.class).setup().get();
        // Unlike the Xiaomi case, no button is clicked here: set-up alone must show the vivo
        // dialog, start the whitelist screen and show the toast.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VivoPermissionDialog);
        assertEquals("com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Allow permission to locked your apps", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawnPatternIsCheckedConfirmedAndSaved() throws Exception {
        DefinePasswordActivity activity = follow(splashAfterFade(), DefinePasswordActivity.class);
        TextView tip = activity.tipView;

        // Three cells are too few, so the too-short tip must show.
        draw(activity.patternView, 0, 1, 2);
        assertEquals(app.getString(R.string.lock_recording_incorrect_too_short), tip.getText().toString());
        idle(600);
        // Four cells are accepted as a first pattern, and the screen asks for it again.
        draw(activity.patternView, 0, 1, 2, 5);
        assertEquals(app.getString(R.string.lock_need_to_confirm), tip.getText().toString());
        // A different second pattern must be refused without finishing and without writing
        // anything.
        draw(activity.patternView, 0, 3, 6, 7);
        assertEquals(app.getString(R.string.lock_need_to_unconfirm), tip.getText().toString());
        assertFalse(activity.isFinishing());
        File key = new File(app.getFilesDir(), "gesture.key");
        // File.length() is 0 for a missing file, so this holds whether the key file is absent or
        // empty.
        assertFalse(key.length() > 0);

        // Repeating the first pattern confirms it. The key file must then hold the SHA-1 of the
        // cell indices as one byte per cell (0, 1, 2, 5), not of row and column pairs.
        draw(activity.patternView, 0, 1, 2, 5);
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(new byte[]{0, 1, 2, 5});
        assertArrayEquals(sha1, Files.readAllBytes(key.toPath()));
        SharedPreferences preferences = AppPrefs.getInstance().preferences;
        // Both defaults are the opposite of the expected values, so each check fails if the key
        // was never written.
        assertTrue(preferences.getBoolean("app_lock_state", false));
        assertFalse(preferences.getBoolean("is_lock", true));
        assertTrue(startedServices().contains(LockService.class.getName()));
        follow(activity, MainActivity.class);
        assertTrue(activity.isFinishing());

        // Cleared as in AppTestCase before the second splash, which must then find the saved
        // pattern and open SplashUnlockActivity with the lock_from value checked below.
        GestureStore.keyFile = null;
        SplashActivity next = splashAfterFade();
        SplashUnlockActivity unlock = follow(next, SplashUnlockActivity.class);
        assertEquals("lock_from_lock_main_activity", unlock.lockFrom);
    }

    @Test
    public void resetGoesBackToTheFirstPattern() {
        DefinePasswordActivity activity = Robolectric.buildActivity(DefinePasswordActivity.class).setup().get();
        draw(activity.patternView, 0, 1, 2, 5);
        // Reset drops the first pattern and shows the intro header again.
        activity.resetButton.performClick();
        assertEquals(app.getString(R.string.lock_recording_intro_header), activity.tipView.getText().toString());
        draw(activity.patternView, 3, 4, 5, 8);
        assertEquals(app.getString(R.string.lock_need_to_confirm), activity.tipView.getText().toString());
        draw(activity.patternView, 3, 4, 5, 8);
        // The new pattern 3, 4, 5, 8 confirmed against itself finishes the screen, so the
        // discarded 0, 1, 2, 5 is no longer expected.
        assertTrue(activity.isFinishing());
    }
}
