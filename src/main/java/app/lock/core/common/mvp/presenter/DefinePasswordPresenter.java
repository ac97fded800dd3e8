/*
 * Moves pattern recording through the Step states and tells the view what changed. handleStep
 * looks at the current step to choose the phase. In the first phase a pattern is checked for
 * length and saved on the view as the first pattern. In the confirm phase the pattern is compared
 * with that saved one. Every change goes through changeStep, which updates the view's step, tip
 * and pattern display together.
 */
package app.lock.core.common.mvp.presenter;

import android.content.Context;

import app.lock.core.common.mvp.view.DefinePasswordView;
import app.lock.core.common.step.Step;

import com.zennolix.fingerprint.password.widget.LockPatternView;

import java.util.List;

/**
 * Takes a new pattern through its steps: a first pattern of at least MIN_CELLS cells, then the same
 * pattern once more to confirm it.
 */
public class DefinePasswordPresenter {
    public static final int MIN_CELLS = 4;

    public final DefinePasswordView view;

    /** The context is not needed: the steps' tips are resource ids that the view sets. */
    public DefinePasswordPresenter(Context context, DefinePasswordView view) {
        this.view = view;
    }

    public void handleStep(List<LockPatternView.PatternCell> pattern, List<LockPatternView.PatternCell> firstPattern, Step currentStep) {
        // After a valid first pattern, or after a failed confirmation, the next drawing counts as
        // a confirmation attempt.
        if (currentStep == Step.FirstChoiceValid || currentStep == Step.ConfirmWrong) {
            // List.equals needs the same cells in the same order. The cells match because
            // PatternCell keeps one shared instance per grid position.
            if (pattern.equals(firstPattern)) {
                changeStep(Step.ChoiceConfirmed);
                view.onPatternConfirmed();
            } else {
                changeStep(Step.ConfirmWrong);
                view.onPatternMismatch();
            }
        } else if (pattern.size() < MIN_CELLS) {
            changeStep(Step.ChoiceTooShort);
            view.onPatternError();
        } else {
            view.setFirstPattern(pattern);
            changeStep(Step.FirstChoiceValid);
            view.onPatternCleared();
        }
    }

    public void changeStep(Step step) {
        view.setStep(step);
        view.setTip(step.tipResId);
        // Input stays on in every step except ChoiceConfirmed, which freezes the finished pattern.
        view.updatePatternView(step != Step.ChoiceConfirmed, step.displayMode);
        if (step == Step.Introduction) {
            view.onPatternReset();
        }
    }
}
