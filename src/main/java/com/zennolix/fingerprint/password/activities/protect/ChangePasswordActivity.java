/*
 * Reuses the recording flow of DefinePasswordActivity with its own view lookup and its own pattern
 * listener. When the second drawing matches the first, that pattern is saved through lockHelper
 * and the screen closes.
 */
package com.zennolix.fingerprint.password.activities.protect;

import android.os.Bundle;

import app.lock.pattern.verify.ChangePasswordListener;

import com.zennolix.fingerprint.password.R;
import com.zennolix.fingerprint.password.activities.password.DefinePasswordActivity;

/**
 * Records a new pattern through the same steps as the first one; the confirmed pattern replaces the
 * saved one.
 */
public class ChangePasswordActivity extends DefinePasswordActivity {

    @Override
    public void initViews(Bundle savedInstanceState) {
        // This method does not call super, so only these three views are looked up. They must
        // exist in the layout this activity uses.
        patternView = findViewById(R.id.lock_pattern_view);
        tipView = findViewById(R.id.lock_tip);
        resetButton = findViewById(R.id.btn_reset);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Set after super.initListeners(), so this listener replaces the one the parent attached.
        patternController.callback = new ChangePasswordListener(this);
    }

    @Override
    public void onPatternConfirmed() {
        // firstPattern is the pattern that the confirmation drawing just matched.
        lockHelper.savePattern(firstPattern);
        finish();
    }
}
