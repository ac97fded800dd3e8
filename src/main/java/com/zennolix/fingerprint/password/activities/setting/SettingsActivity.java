/*
 * Shows the current lock time and opens either TimeSelectDialog or ChangePasswordActivity. The
 * dialog does not return a value directly. A tapped option arrives as an "on_item_click_action"
 * broadcast, which timeReceiver stores in AppPrefs under "lock_time" and "lock_time_title".
 * LockService reads "lock_time" back. The receiver is registered in initListeners and unregistered
 * in onDestroy.
 */
package com.zennolix.fingerprint.password.activities.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.dialog.TimeSelectDialog;
import app.gesture.AppPrefs;
import app.lock.base.BaseToolbarActivity;
import app.model.TimeOption;

import com.zennolix.fingerprint.password.R;
import com.zennolix.fingerprint.password.activities.protect.ChangePasswordActivity;

/**
 * The lock time, chosen in TimeSelectDialog, and the way to change the pattern.
 */
public class SettingsActivity extends BaseToolbarActivity implements View.OnClickListener {
    public TextView lockTimeText;
    public TimeSelectDialog timeSelectDialog;

    /** Stores the time option tapped in the dialog: its time for LockService, its title to show. */
    public final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The option arrives as a serialized TimeOption under "info".
            TimeOption option = (TimeOption) intent.getSerializableExtra("info");
            // apply() writes in the background. LockService picks up the new time on its next
            // check.
            AppPrefs.getInstance().preferences.edit()
                    .putLong("lock_time", option.time)
                    .putString("lock_time_title", option.title)
                    .apply();
            lockTimeText.setText(option.title);
            // The dialog is closed here, after the choice is saved, and not inside the dialog
            // itself.
            timeSelectDialog.dismiss();
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        lockTimeText = findViewById(R.id.lock_time_text);
        findViewById(R.id.lock_time_layout).setOnClickListener(this);
        findViewById(R.id.change_pattern_layout).setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        // This is matched by unregisterReceiver in onDestroy. If that call were removed, the
        // receiver would leak with the activity.
        registerReceiver(timeReceiver, new IntentFilter("on_item_click_action"));
    }

    @Override
    public void initData() {
        // Until a time is chosen LockService uses 0 ms, the last option.
        String[] titles = getResources().getStringArray(R.array.app_lock_time_array);
        // The saved title is shown if there is one. Otherwise the last entry of
        // app_lock_time_array is used as the default label.
        lockTimeText.setText(AppPrefs.getInstance().preferences.getString("lock_time_title", titles[titles.length - 1]));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lock_time_layout) {
            // The dialog is given the label now on screen. A new dialog is built on each tap.
            timeSelectDialog = new TimeSelectDialog(this, lockTimeText.getText().toString());
            timeSelectDialog.show();
        } else {
            // Any other click, here the change-pattern row, opens ChangePasswordActivity.
            startActivity(new Intent(this, ChangePasswordActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(timeReceiver);
    }
}
