/*
 * Runs a cold start the way the launcher does and checks the splash screen. The launch intent
 * resolved from the manifest must name SplashActivity. Set-up must show the splash image, add the
 * activity to MyApp.activityList and start LoadAppListService. After 1600 ms of looper time the
 * splash must have started DefinePasswordActivity and be finishing. The second test leaves while
 * the fade animator is still running and expects no activity to start, even once the clock moves
 * on.
 */
package com.zennolix.fingerprint.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.zennolix.fingerprint.password.activities.main.SplashActivity;
import com.zennolix.fingerprint.password.activities.password.DefinePasswordActivity;
import com.zennolix.fingerprint.password.services.LoadAppListService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** Starts the app as the launcher does: MyApp from the manifest, then its launcher activity. */
public class AppStartTest extends AppTestCase {

    @Test
    public void launcherStartsSplashThenPatternSetup() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        ImageView image = splash.findViewById(R.id.img_splash);
        assertNotNull(image.getDrawable());
        assertTrue(MyApp.activityList.contains(splash));
        // Each getNextStartedService call removes one intent from Robolectric's record, so this
        // consumes that start and later checks in this test will not see it again.
        assertEquals(LoadAppListService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        idle(1600);
        assertNotNull(follow(splash, DefinePasswordActivity.class));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backingOutOfSplashBeforeTheFadeEndsOpensNothing() {
        // Frames follow the clock here, so the fade is still running after 500 ms.
        ShadowChoreographer.setPaused(true);
        // With the choreographer paused, set-up starts the fade but frames advance only when the
        // looper clock is idled.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(500);
        assertTrue(splash.get().fadeAnimator.isRunning());
        splash.get().onBackPressed();
        // The activity is destroyed before the clock moves past the point where the first test
        // sees the next screen, so any start still queued from the fade would have to run after
        // destroy for the final check to fail.
        splash.pause().stop().destroy();
        idle(1600);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
