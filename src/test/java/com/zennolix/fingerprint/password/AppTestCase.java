/*
 * Base class for the app's Robolectric tests. Before each test body runs, the app's singletons are
 * rebound to the MyApp that Robolectric created for that test. Its helpers advance the main
 * looper, turn cell indices into patterns, draw those patterns on a LockPatternView by touch,
 * drain the recorded service starts, and launch the activity that another activity started.
 * Subclasses read the protected app field only after the @Before has run.
 */
package com.zennolix.fingerprint.password;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import app.gesture.AppPrefs;
import app.gesture.GestureStore;
import app.gesture.ToastUtil;

import com.zennolix.fingerprint.password.widget.LockPatternView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric starts a new MyApp for each test; the app's singletons still hold the previous one,
 * so they are pointed at the new one first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected MyApp app;

    @Before
    public void pointSingletonsAtThisApp() {
        app = (MyApp) RuntimeEnvironment.getApplication();
        // AppPrefs otherwise keeps the previous test's context and preferences, so reads and
        // writes would go to storage that no longer belongs to the running app.
        AppPrefs.getInstance().context = app;
        AppPrefs.getInstance().preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // The cached key file and toast belong to the previous app and are cleared. FirstRunTest
        // clears keyFile the same way partway through a test.
        GestureStore.keyFile = null;
        ToastUtil.toast = null;
    }

    protected static void idle(long millis) {
        // Runs the main-looper tasks that fall due as Robolectric's clock is advanced by millis.
        // It does not move System.currentTimeMillis, which UnlockTest relies on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Cells are numbered row * 3 + column. */
    protected static List<LockPatternView.PatternCell> cells(int... indices) {
        List<LockPatternView.PatternCell> pattern = new ArrayList<>();
        for (int index : indices) {
            // For example, index 5 gives row 1, column 2, and index 7 gives row 2, column 1.
            pattern.add(LockPatternView.PatternCell.of(index / 3, index % 3));
        }
        return pattern;
    }

    /** Draws the cells on the view with a finger: down on the first, moves to the others, up. */
    protected static void draw(LockPatternView view, int... indices) {
        // The view must already be laid out, because a zero width or height puts every touch at
        // 0,0. Indices must not be empty: with none, Math.min(0, -1) reads indices[-1] and throws.
        long time = SystemClock.uptimeMillis();
        float cellWidth = view.getWidth() / 3f;
        float cellHeight = view.getHeight() / 3f;
        // Runs one step more than there are cells, so draw(v, 0, 1, 2) sends DOWN on 0, MOVE on 1,
        // MOVE on 2, then UP on 2 again through the clamped index.
        for (int i = 0; i <= indices.length; i++) {
            int index = indices[Math.min(i, indices.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == indices.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Aims at the cell centre. On a 300 by 300 view, cell 5 gives x = 2.5 * 100 = 250 and
            // y = 1.5 * 100 = 150.
            float x = (index % 3 + 0.5f) * cellWidth;
            float y = (index / 3 + 0.5f) * cellHeight;
            // Every event shares the first down time and comes 20 ms after the one before it, as a
            // single continuous gesture.
            MotionEvent event = MotionEvent.obtain(time, time + i * 20L, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    protected List<String> startedServices() {
        List<String> names = new ArrayList<>();
        // Drains the queue until it returns null, so a second call returns only the services
        // started after the first call.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    /** Launches the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // If no activity was started, next is null and getComponent throws, which fails the test.
        // Otherwise the class is asserted and the activity is built through setup (create, start,
        // resume) with the very intent it was sent.
        Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
