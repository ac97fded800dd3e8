/*
 * Checks the main screen's two tabs of launcher apps and their stored lock switches. Before each
 * test three apps are installed: Camera flagged as a system app, and Notes and Chat as ordinary
 * ones. loadedMainActivity waits until the app list has loaded off the main thread, and rows reads
 * the rows shown in one tab. The last test runs LoadAppListService directly against LitePal rows
 * that LockRepository saved before a new app was installed.
 */
package com.zennolix.fingerprint.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.lock.data.LockRepository;

import com.zennolix.fingerprint.password.activities.main.MainActivity;
import com.zennolix.fingerprint.password.model.CommLockInfo;
import com.zennolix.fingerprint.password.services.LoadAppListService;
import com.zennolix.fingerprint.password.services.LockService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.litepal.crud.DataSupport;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 5 and 6: the installed apps in two tabs, each with a lock switch that is stored. */
public class MainScreenTest extends AppTestCase {

    @Before
    public void installLauncherApps() {
        install("com.example.camera", "Camera", ApplicationInfo.FLAG_SYSTEM);
        install("com.example.notes", "Notes", 0);
        install("com.example.chat", "Chat", 0);
    }

    private void install(String packageName, String label, int flags) {
        // Adds both the package and a MAIN/LAUNCHER resolve entry that points at the same
        // ApplicationInfo. The app is then found both by package lookup and by a launcher-activity
        // query.
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        // loadLabel returns nonLocalizedLabel when it is set, which gives each row its text.
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        // FLAG_SYSTEM is the only difference between Camera and the other two, and the tests
        // expect it to put Camera alone in the system tab.
        packageInfo.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        launcher.activityInfo.applicationInfo = packageInfo.applicationInfo;
        // Every install adds to the list kept for the same launcher intent, so queries return
        // Camera, Notes, Chat in install order. The row order asserted below depends on that.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
    }

    /** Starts MainActivity and waits for its app list to load off the main thread. */
    private MainActivity loadedMainActivity() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each round sleeps 10 ms of real time for the loader thread, then idles 10 ms of looper
        // time for what it posted back. It stops once pagerAdapter is set, or after about 5 s; a
        // timeout does not fail here, and the later asserts fail instead.
        for (int i = 0; i < 500 && activity.pagerAdapter == null; i++) {
            Thread.sleep(10);
            idle(10);
        }
        idle(100);
        return activity;
    }

    /** The rows of the tab's list, as the user sees them: label, icon and switch. */
    private List<View> rows(MainActivity activity, int tab) {
        // The tab is switched and the looper idled so that the page and its fragment are laid out
        // before the list is read.
        activity.viewPager.setCurrentItem(tab);
        idle(100);
        // fragmentList is indexed like the tabs: 0 holds system apps and 1 holds the others.
        RecyclerView list = activity.fragmentList.get(tab).getView().findViewById(R.id.recycler_view);
        List<View> rows = new ArrayList<>();
        // getChildCount counts only attached rows, so this sees every row only while the list fits
        // on screen, as it does with three apps.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String label(View row) {
        return ((TextView) row.findViewById(R.id.app_name)).getText().toString();
    }

    @Test
    public void tabsListTheLauncherAppsWithIconLabelAndSwitch() throws Exception {
        MainActivity activity = loadedMainActivity();
        // The battery-optimization request must be the first recorded start, and reading it
        // removes it from the record.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(startedServices().containsAll(List.of(LockService.class.getName(), LoadAppListService.class.getName())));
        // The numbers in the titles are the per-tab counts: one system app and two others.
        assertEquals("System Apps (1)", activity.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Other Apps (2)", activity.tabLayout.getTabAt(1).getText().toString());

        List<View> system = rows(activity, 0);
        assertEquals(1, system.size());
        assertEquals("Camera", label(system.get(0)));
        assertNotNull(((ImageView) system.get(0).findViewById(R.id.app_icon)).getDrawable());
        // A newly installed app starts unlocked.
        assertFalse(((Switch) system.get(0).findViewById(R.id.switch_compat)).isChecked());
        List<View> other = rows(activity, 1);
        assertEquals(2, other.size());
        assertEquals("Notes", label(other.get(0)));
        assertEquals("Chat", label(other.get(1)));
    }

    @Test
    public void switchStateIsStoredAndShownAfterARestart() throws Exception {
        Switch chat = rows(loadedMainActivity(), 1).get(1).findViewById(R.id.switch_compat);
        // Chat is index 1 because rows keep install order.
        chat.performClick();
        assertTrue(chat.isChecked());

        // A new MainActivity reloads from storage, so only Chat should be checked now.
        List<View> other = rows(loadedMainActivity(), 1);
        assertEquals(2, other.size());
        assertTrue(((Switch) other.get(1).findViewById(R.id.switch_compat)).isChecked());
        assertFalse(((Switch) other.get(0).findViewById(R.id.switch_compat)).isChecked());

        ((Switch) other.get(1).findViewById(R.id.switch_compat)).performClick();
        // Clicking again must store the unlock, which a third MainActivity shows.
        assertFalse(((Switch) rows(loadedMainActivity(), 1).get(1).findViewById(R.id.switch_compat)).isChecked());
    }

    @Test
    public void loaderServiceAddsNewAppsOnceAndKeepsStoredLockState() throws Exception {
        LockRepository repository = new LockRepository(app);
        // Stores the three installed apps first and locks Chat, so the service finds rows already
        // present when it runs.
        repository.saveInstalledApps();
        repository.setLockState("com.example.chat", true);
        install("com.example.maps", "Maps", 0);

        Robolectric.buildService(LoadAppListService.class).create().startCommand(0, 1);
        // Polls on real time only, because the service works off the main thread; it waits up to
        // about 5 s for a fourth row.
        for (int i = 0; i < 500 && DataSupport.findAll(CommLockInfo.class).size() < 4; i++) {
            Thread.sleep(10);
        }
        List<String> stored = new ArrayList<>();
        for (CommLockInfo info : DataSupport.findAll(CommLockInfo.class)) {
            stored.add(info.getPackageName());
        }
        // The exact list shows that Maps was added once and the three earlier apps were not
        // inserted again. The order is the stub's id order.
        assertEquals(List.of("com.example.camera", "com.example.notes", "com.example.chat", "com.example.maps"), stored);
        assertTrue(repository.isLocked("com.example.chat"));
        assertFalse(repository.isLocked("com.example.maps"));
    }
}
