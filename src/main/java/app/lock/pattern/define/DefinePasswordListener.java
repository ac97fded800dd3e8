/*
 * Pattern callback for the define-password screen that passes each finished pattern, together with
 * the activity's first pattern and current step, to its step presenter.
 */
package app.lock.pattern.define;

import app.dialog.PatternDelegate;

import com.zennolix.fingerprint.password.activities.password.DefinePasswordActivity;
import com.zennolix.fingerprint.password.widget.LockPatternView;

import java.util.List;

public class DefinePasswordListener implements PatternDelegate.PatternCallback {
    public final DefinePasswordActivity activity;

    public DefinePasswordListener(DefinePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
        // The fields are read on each call, so the presenter gets the activity's current step and
        // first pattern.
        activity.stepPresenter.handleStep(pattern, activity.firstPattern, activity.currentStep);
    }
}
