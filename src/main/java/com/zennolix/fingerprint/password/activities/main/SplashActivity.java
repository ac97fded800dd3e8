/*
 * Launch screen that switches to fullscreen, starts LoadAppListService, and also starts
 * LockService when the saved app_lock_state flag is true. It then fades the splash image in and,
 * when the fade ends, branches on the is_lock flag. While is_lock is true it checks usage access
 * and either shows a PermissionDialog or continues to DefinePasswordActivity. Otherwise it opens
 * SplashUnlockActivity. onActivityResult resumes the flow when the user returns from a permission
 * screen, and onDestroy stops the fade so a closed splash opens nothing.
 */
package com.zennolix.fingerprint.password.activities.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import app.lock.base.BaseToolbarActivity;
import app.dialog.PermissionDialog;
import app.lock.core.common.service.ServiceHelper;
import app.permission.usage.UsageAccessHelper;
import app.gesture.AppPrefs;
import app.gesture.ToastUtil;

import com.zennolix.fingerprint.password.R;
import com.zennolix.fingerprint.password.activities.password.DefinePasswordActivity;
import com.zennolix.fingerprint.password.activities.protect.SplashUnlockActivity;
import com.zennolix.fingerprint.password.services.LoadAppListService;
import com.zennolix.fingerprint.password.services.LockService;

public class SplashActivity extends BaseToolbarActivity {
    public ImageView splashImage;
    public ObjectAnimator fadeAnimator;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // FLAG_FULLSCREEN hides the status bar, and FLAG_LAYOUT_NO_LIMITS lets the layout extend
        // beyond the screen decorations.
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        splashImage = findViewById(R.id.img_splash);

    }

    @Override
    public void initListeners() {
        ServiceHelper serviceHelper = ServiceHelper.getInstance();
        serviceHelper.activity = this;
        serviceHelper.startService(LoadAppListService.class);
        // Check if the app lock is enabled, and start the LockService
        if (AppPrefs.getInstance().preferences.getBoolean("app_lock_state", false)) {
            serviceHelper.startService(LockService.class);
        }

        // The image fades from half to full opacity over 1500 ms.
        fadeAnimator = ObjectAnimator.ofFloat(splashImage, "alpha", 0.5f, 1f);
        fadeAnimator.setDuration(1500);
        fadeAnimator.start();

        // The listener is attached after start(), but it still receives the end event, because the
        // animation runs over later frames.
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // is_lock defaults to true, so a first run takes the permission and pattern-setup
                // path. DefinePasswordActivity sets it to false once a pattern is confirmed, so
                // later launches go to SplashUnlockActivity.
                if (AppPrefs.getInstance().preferences.getBoolean("is_lock", true)) {
                    checkPermissionsAndProceed(SplashActivity.this);
                } else {
                    // Proceed to SplashUnlockActivity without any permission checks
                    Intent intent = new Intent(SplashActivity.this, SplashUnlockActivity.class);
                    intent.putExtra("lock_package_name", "com.intuit.sdp");
                    intent.putExtra("lock_from", "lock_from_lock_main_activity");
                    startActivity(intent);
                    // Finishing removes the splash from the back stack. The transition override
                    // follows startActivity and finish so the fade applies to this switch.
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        });
    }

    public static void checkPermissionsAndProceed(SplashActivity activity) {
        // Ask for usage access only when it is missing and the settings screen can be opened
        if (!UsageAccessHelper.isGranted(activity) &&
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && activity.getPackageManager()
                        .queryIntentActivities(new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS), PackageManager.MATCH_DEFAULT_ONLY).size() > 0)) {
            // The dialog is shown first, and its listener, a UsageAccessHelper bound to this
            // activity, is attached afterwards.
            PermissionDialog permissionDialog = new PermissionDialog(activity);
            permissionDialog.show();
            permissionDialog.listener = new UsageAccessHelper(activity);
        } else {
            // This branch covers both a granted permission and the case where no activity can
            // handle the usage-access settings intent.
            activity.proceedToDefinePassword();
        }
    }

    public final void proceedToDefinePassword() {
        startActivity(new Intent(this, DefinePasswordActivity.class));
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 3 must match the codes used when the permission screens were
        // started. Code 1 checks usage access again, continuing if it is granted and otherwise
        // showing a toast and closing the splash.
        if (requestCode == 1) {
            if (UsageAccessHelper.isGranted(this)) {
                proceedToDefinePassword();
            } else {
                ToastUtil.showToast("Permission denied");
                finish();
            }
        }
        // Code 3 continues to pattern setup without checking anything.
        if (requestCode == 3) {
            proceedToDefinePassword();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the fade without its end callback, so a splash left early opens no next screen,
        // and drops the animator reference once the activity is gone.
        fadeAnimator.removeAllListeners();
        fadeAnimator.cancel();
        fadeAnimator = null;
    }

    @Override
    public void initData() {
    }

}
