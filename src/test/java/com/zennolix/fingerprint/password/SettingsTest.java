/*
 * Opens SettingsActivity through the main screen's settings button and checks its toolbar back
 * button, the lock-time picker and the change-pattern screen. openSettings builds a new
 * MainActivity each time, so a second call reads the stored settings afresh. The lock-time test
 * expects the third of eight options to be one minute, stored as 60000 ms under lock_time. The
 * pattern test saves a pattern with GestureStore first, then expects a new one drawn twice to
 * replace it.
 */
package com.zennolix.fingerprint.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.TimeSelectDialog;
import app.gesture.AppPrefs;
import app.gesture.GestureStore;

import com.zennolix.fingerprint.password.activities.main.MainActivity;
import com.zennolix.fingerprint.password.activities.protect.ChangePasswordActivity;
import com.zennolix.fingerprint.password.activities.setting.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 10 and 11: the lock time and a change of pattern, from the main screen's settings button. */
public class SettingsTest extends AppTestCase {

    private SettingsActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.settingsButton.performClick();
        return follow(main, SettingsActivity.class);
    }

    @Test
    public void toolbarNavigationButtonClosesSettings() {
        SettingsActivity settings = openSettings();
        assertNotNull(settings.toolbar.getNavigationIcon());
        // The toolbar's navigation button is an ImageButton child with no id, so every ImageButton
        // child is clicked to reach it.
        for (int i = 0; i < settings.toolbar.getChildCount(); i++) {
            View child = settings.toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        assertTrue(settings.isFinishing());
    }

    @Test
    public void tappedLockTimeIsStoredAndShown() {
        SettingsActivity settings = openSettings();
        // With nothing stored yet, the default text must be "Immediately".
        assertEquals("Immediately", settings.lockTimeText.getText().toString());
        settings.findViewById(R.id.lock_time_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TimeSelectDialog);
        // The dialog's RecyclerView lays out its rows only when the looper runs, and getChildAt
        // needs those rows.
        idle(100);

        RecyclerView options = dialog.findViewById(R.id.recycler_view);
        assertEquals(8, options.getAdapter().getItemCount());
        TextView third = options.getChildAt(2).findViewById(R.id.item_time);
        assertEquals("1 minute", third.getText().toString());
        options.getChildAt(2).performClick();
        idle(10);
        // 60 * 1000 ms is one minute. The default of 0 makes sure the check fails if nothing was
        // stored.
        assertEquals(60 * 1000L, AppPrefs.getInstance().preferences.getLong("lock_time", 0L));
        assertEquals("1 minute", settings.lockTimeText.getText().toString());
        assertFalse(dialog.isShowing());
        // A new settings screen must read the stored value, not only the one the dialog set on the
        // old screen.
        assertEquals("1 minute", openSettings().lockTimeText.getText().toString());
    }

    @Test
    public void changedPatternReplacesTheOldOne() {
        GestureStore store = new GestureStore(app);
        store.savePattern(cells(0, 1, 2, 5));
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.change_pattern_layout).performClick();
        ChangePasswordActivity change = follow(settings, ChangePasswordActivity.class);

        // The first draw enters the new pattern and the second confirms it.
        draw(change.patternView, 6, 7, 8, 5);
        draw(change.patternView, 6, 7, 8, 5);
        assertTrue(change.isFinishing());
        assertFalse(store.checkPattern(cells(0, 1, 2, 5)));
        assertTrue(store.checkPattern(cells(6, 7, 8, 5)));
    }
}
