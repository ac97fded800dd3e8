/*
 * Each constant links a tip string resource to a LockPatternView display mode.
 * DefinePasswordPresenter.changeStep reads both fields whenever the step changes.
 */
package app.lock.core.common.step;

import com.zennolix.fingerprint.password.R;
import com.zennolix.fingerprint.password.widget.LockPatternView;

/**
 * The steps of recording a new pattern: the tip each one shows and how the pattern view looks in it.
 */
public enum Step {
    Introduction(R.string.lock_recording_intro_header, LockPatternView.DisplayMode.Correct),
    /**
     * The Wrong mode draws the rejected pattern in red.
     */
    ChoiceTooShort(R.string.lock_recording_incorrect_too_short, LockPatternView.DisplayMode.Wrong),
    FirstChoiceValid(R.string.lock_need_to_confirm, LockPatternView.DisplayMode.Correct),
    ConfirmWrong(R.string.lock_need_to_unconfirm, LockPatternView.DisplayMode.Wrong),
    /**
     * This is the only step in which the presenter turns input off.
     */
    ChoiceConfirmed(R.string.lock_pattern_recorded, LockPatternView.DisplayMode.Correct);

    public final int tipResId;
    public final LockPatternView.DisplayMode displayMode;

    Step(int tipResId, LockPatternView.DisplayMode displayMode) {
        this.tipResId = tipResId;
        this.displayMode = displayMode;
    }
}
