/*
 * Pattern callback for the change-password screen that passes each finished pattern, together with
 * the activity's first pattern and current step, to its step presenter.
 */
package app.lock.pattern.verify;

import app.dialog.PatternDelegate;

import com.zennolix.fingerprint.password.activities.protect.ChangePasswordActivity;
import com.zennolix.fingerprint.password.widget.LockPatternView;

import java.util.List;

public class ChangePasswordListener implements PatternDelegate.PatternCallback {
    public final ChangePasswordActivity activity;

    public ChangePasswordListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
        // The fields are read on each call, so the presenter gets the activity's current step and
        // first pattern.
        activity.stepPresenter.handleStep(pattern, activity.firstPattern, activity.currentStep);
    }
}
