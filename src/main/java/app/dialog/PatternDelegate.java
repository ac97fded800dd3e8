/*
 * Adapts a LockPatternView's pattern events to a PatternCallback and offers a Runnable that clears
 * the view's drawn pattern.
 */
package app.dialog;

import com.zennolix.fingerprint.password.widget.LockPatternView;

import java.util.List;

/**
 * Pattern view listener that holds a callback for the drawn pattern.
 */
public class PatternDelegate implements LockPatternView.PatternListener {
    public LockPatternView view;
    public PatternCallback callback;

    public PatternDelegate(LockPatternView view) {
        this.view = view;
    }

    /**
     * Clears the pattern shown on the view.
     */
    public Runnable clearTask = new Runnable() {
        @Override
        public void run() {
            view.clearPattern();
        }
    };

    @Override
    public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
        // The callback must be assigned before the first detected pattern, or this call throws.
        callback.onPatternDetected(pattern);
    }

    public interface PatternCallback {
        void onPatternDetected(List<LockPatternView.PatternCell> pattern);
    }
}
