/*
 * The unlock screen as LockService opens it. It adds a failure text view and uses a callback for
 * unlocking another app.
 */
package com.zennolix.fingerprint.password.activities.protect;

import android.os.Bundle;
import android.widget.TextView;

import app.dialog.PatternDelegate;
import app.lock.pattern.verify.UnlockAppListener;

import com.zennolix.fingerprint.password.R;

/**
 * Shown by LockService over a locked app; the right pattern lets that app through.
 */
public class UnlockAppActivity extends SplashUnlockActivity {
    public TextView errorText;

    @Override
    public void initViews(Bundle savedInstanceState) {
        // super runs first, so the pattern view and the "lock_from" and package extras are read
        // before the error view is looked up.
        super.initViews(savedInstanceState);
        errorText = findViewById(R.id.unlock_fail_tip);
    }

    @Override
    public PatternDelegate.PatternCallback createPatternCallback() {
        // Called from the parent's initListeners, so this listener is the one attached to the
        // pattern view.
        return new UnlockAppListener(this);
    }
}
