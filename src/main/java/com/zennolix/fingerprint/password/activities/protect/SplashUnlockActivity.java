/*
 * Shows the unlock pattern screen. initViews reads the target extras. initListeners builds the
 * verifier, the repository and a PatternDelegate whose callback decides what a drawn pattern does.
 * Subclasses change that outcome only through createPatternCallback, which UnlockAppActivity
 * overrides. initListeners uses patternView, so initViews must run before it.
 */
package com.zennolix.fingerprint.password.activities.protect;

import android.os.Bundle;

import app.dialog.PatternDelegate;
import app.gesture.GestureStore;
import app.lock.base.BaseToolbarActivity;
import app.lock.data.LockRepository;
import app.lock.pattern.verify.SplashUnlockListener;

import com.zennolix.fingerprint.password.R;
import com.zennolix.fingerprint.password.widget.LockPatternView;

/**
 * Asks for the saved pattern; what a right one opens depends on the "lock_from" extra.
 */
public class SplashUnlockActivity extends BaseToolbarActivity {
    public LockPatternView patternView;
    public GestureStore patternVerifier;
    public LockRepository repository;
    public PatternDelegate patternDelegate;
    public Runnable hideRunnable;
    public String lockFrom;
    public String packageName;
    public int errorCount;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_gesture_unlock;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        patternView = findViewById(R.id.unlock_lock_view);
        // "lock_from" tells the callback where a right pattern leads. LockService sends
        // "lock_from_finish".
        lockFrom = getIntent().getStringExtra("lock_from");
        // Holds the package of the locked app. It is null when the extra is missing.
        packageName = getIntent().getStringExtra("lock_package_name");
    }

    @Override
    public void initListeners() {
        patternVerifier = new GestureStore(this);
        repository = new LockRepository(this);
        patternDelegate = new PatternDelegate(patternView);
        // The callback is set before the delegate is attached, so the first drawing already
        // reaches it.
        patternDelegate.callback = createPatternCallback();
        // Holds the delegate's clearTask so it can be posted or cancelled from here.
        hideRunnable = patternDelegate.clearTask;
        patternView.setOnPatternListener(patternDelegate);
    }

    @Override
    public void initData() {
    }

    /**
     * Subclasses override this to react differently to a drawn pattern.
     */
    public PatternDelegate.PatternCallback createPatternCallback() {
        return new SplashUnlockListener(this);
    }
}
