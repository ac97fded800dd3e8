/*
 * Screen where the user draws and confirms a new unlock pattern. The LockPatternView sends touch
 * events to a PatternDelegate whose callback is a DefinePasswordListener built on this activity.
 * The DefinePasswordView methods here update the view mode, the tip text, the current step and the
 * stored first pattern. On confirmation it saves that pattern through GestureStore, turns the app
 * lock on, starts LockService and opens MainActivity. On some manufacturers, opening the screen
 * also shows permission dialogs and tries vendor auto-start settings screens.
 */
package com.zennolix.fingerprint.password.activities.password;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.lock.base.BaseToolbarActivity;
import app.dialog.MiPermissionDialog;
import app.dialog.PatternDelegate;
import app.dialog.VivoPermissionDialog;
import app.lock.core.common.mvp.presenter.DefinePasswordPresenter;
import app.lock.core.common.mvp.view.DefinePasswordView;
import app.lock.core.common.service.ServiceHelper;
import app.lock.core.common.step.Step;
import app.lock.pattern.define.DefinePasswordListener;
import app.gesture.AppPrefs;
import app.gesture.GestureStore;

import com.zennolix.fingerprint.password.R;
import com.zennolix.fingerprint.password.activities.main.MainActivity;
import com.zennolix.fingerprint.password.services.LockService;
import com.zennolix.fingerprint.password.widget.LockPatternView;

import java.util.List;

public class DefinePasswordActivity extends BaseToolbarActivity implements View.OnClickListener, DefinePasswordView {

    public LockPatternView patternView;
    public TextView tipView;
    public TextView resetButton;

    public PatternDelegate patternController;
    public DefinePasswordPresenter stepPresenter;
    public GestureStore lockHelper;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_define_password;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        patternView = findViewById(R.id.lock_pattern_view);
        tipView = findViewById(R.id.lock_tip);
        resetButton = findViewById(R.id.btn_reset);
        // The manufacturer name is compared without regard to case. Each dialog is shown before
        // its listener is attached.
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi") || Build.MANUFACTURER.equalsIgnoreCase("redmi")) {
            MiPermissionDialog dialog = new MiPermissionDialog(this);
            dialog.show();

            dialog.listener = new AutoStartPromptListener(this);
        }
        if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
            VivoPermissionDialog dialog = new VivoPermissionDialog(this);
            dialog.show();

            // The anonymous listener overrides nothing, so the interface's default behaviour
            // applies.
            dialog.listener = new VivoPermissionDialog.VivoPermissionListener() {};
        }
          // Up to three vendor component names are tried in order. A startActivity that cannot
          // resolve its component throws, and the catch moves on to the next name. If all three
          // fail, nothing opens, but the toast is still shown.
          if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
              try {
                  Intent intent = new Intent();
                  intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"));
                  startActivity(intent);
                  Toast.makeText(this, "Allow permission to locked your apps", Toast.LENGTH_SHORT).show();
              } catch (Exception e) {
                  try {
                      Intent intent = new Intent();
                      intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                      startActivity(intent);
                  } catch (Exception ex) {
                      try {
                          Intent intent = new Intent();
                          intent.setClassName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
                          startActivity(intent);
                      } catch (Exception exx) {
                          ex.printStackTrace();
                      }
                  }
              }
              Toast.makeText(this, "Allow permission to locked your apps", Toast.LENGTH_SHORT).show();
          } else if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
              try {
                  Intent intent = new Intent();
                  intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
                  startActivity(intent);
              } catch (Exception e) {
                  try {
                      Intent intent = new Intent();
                      intent.setClassName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
                      startActivity(intent);
                  } catch (Exception ex) {
                      try {
                          Intent intent = new Intent();
                          intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
                          startActivity(intent);
                      } catch (Exception exx) {

                      }
                  }
              }
              Toast.makeText(this, "Allow permission to locked your apps", Toast.LENGTH_SHORT).show();
          }
    }




    /**
     * The value stays null until the presenter calls setFirstPattern, and onPatternConfirmed saves
     * whatever is held at that moment.
     */
    public List<LockPatternView.PatternCell> firstPattern = null;

    @Override
    public void onPatternCleared() {
        patternView.clearPattern();
    }

    @Override
    public void onPatternReset() {
        patternView.clearPattern();
    }

    /**
     * The pattern is saved first. app_lock_state set to true makes SplashActivity start
     * LockService on later launches. is_lock set to false sends later launches to the unlock
     * screen instead of here. Finishing keeps this screen out of the back stack.
     */
    @Override
    public void onPatternConfirmed() {
        lockHelper.savePattern(firstPattern);
        patternView.clearPattern();
        SharedPreferences.Editor editor = AppPrefs.getInstance().preferences.edit();
        editor.putBoolean("app_lock_state", true);
        editor.apply();
        ServiceHelper serviceHelper = ServiceHelper.getInstance();
        serviceHelper.activity = this;
        serviceHelper.startService(LockService.class);
        SharedPreferences.Editor editor1 = AppPrefs.getInstance().preferences.edit();
        editor1.putBoolean("is_lock", false);
        editor1.apply();
        startActivity(new Intent(DefinePasswordActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the reset button is handled. It sends the presenter back to the Introduction step
        // and restores the intro tip.
        if (v.getId() == R.id.btn_reset) {
            stepPresenter.changeStep(Step.Introduction);
            tipView.setText(getString(R.string.lock_recording_intro_header));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {
        // The button is found in initViews, and its click listener is attached here.
        resetButton.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        // stepPresenter and lockHelper are created only here, so onClick and onPatternConfirmed
        // find them null until this method has run.
        stepPresenter = new DefinePasswordPresenter(this, this);
        lockHelper = new GestureStore(this);
        patternController = new PatternDelegate(patternView);
        patternController.callback = new DefinePasswordListener(this);
        // The delegate both holds the view and receives its pattern events.
        patternView.setOnPatternListener(patternController);
        patternView.setTactileFeedbackEnabled(true);
    }

    @Override
    public void updatePatternView(boolean isClick, LockPatternView.DisplayMode displayMode) {
        // When isClick is false, inputEnabled blocks drawing while the view shows the given mode.
        patternView.inputEnabled = isClick;
        patternView.setDisplayMode(displayMode);
    }

    @Override
    public void setTip(String tip, boolean highlight) {
        tipView.setText(tip);
    }

    @Override
    public void setTip(int resourceId) {
        tipView.setText(resourceId);
    }

    @Override
    public void onPatternStarted() {}

    @Override
    public void onPatternError() {
        // Any pending clear is removed before a new one is posted, so after repeated errors the
        // Wrong mode stays a full 500 ms from the latest error.
        patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        patternView.removeCallbacks(hidePatternRunnable);
        patternView.postDelayed(hidePatternRunnable, 500);
    }

    @Override
    public void onPatternMismatch() {
        patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        patternView.removeCallbacks(hidePatternRunnable);
        patternView.postDelayed(hidePatternRunnable, 500);
    }

    @Override
    public void onPatternCancelled() {}

    /**
     * The runnable is posted on patternView, so the clear runs on the UI thread.
     */
    public final Runnable hidePatternRunnable = new Runnable() {
        @Override
        public void run() {
            patternView.clearPattern();
        }
    };

    /**
     * The step starts at Introduction and changes only through setStep.
     */
    public Step currentStep = Step.Introduction;

    @Override
    public void setStep(Step step) {
        currentStep = step;
    }

    @Override
    public void setFirstPattern(List<LockPatternView.PatternCell> firstPattern) {
        this.firstPattern = firstPattern;
    }

    /**
     * Hands MiPermissionDialog the context that opens the MIUI auto-start and permission screens.
     */
    public static class AutoStartPromptListener implements MiPermissionDialog.MiPermissionListener {
        public final Context context;

        public AutoStartPromptListener(Context context) {
            this.context = context;
        }
    }
}
