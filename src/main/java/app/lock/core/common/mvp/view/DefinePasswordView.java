/*
 * DefinePasswordPresenter calls these methods to change the tip, the pattern display and the
 * current step, and to report each result of a drawing. The view keeps the first pattern for later
 * comparison.
 */
package app.lock.core.common.mvp.view;

import app.lock.core.common.step.Step;

import com.zennolix.fingerprint.password.widget.LockPatternView;

import java.util.List;

/**
 * A screen on which a new pattern is recorded, driven by DefinePasswordPresenter.
 */
public interface DefinePasswordView {
    void onPatternCleared();

    void onPatternReset();

    void onPatternConfirmed();

    /**
     * isClick turns touch input on the pattern on or off. displayMode sets its colors.
     */
    void updatePatternView(boolean isClick, LockPatternView.DisplayMode displayMode);

    void setTip(String tip, boolean highlight);

    /**
     * Takes a string resource id, as held in Step.tipResId.
     */
    void setTip(int resourceId);

    void onPatternStarted();

    void onPatternError();

    void onPatternMismatch();

    void onPatternCancelled();

    void setStep(Step step);

    void setFirstPattern(List<LockPatternView.PatternCell> firstPattern);
}
