/*
 * Main screen that shows installed apps in two tabs, System Apps and Other Apps, each a fragment
 * in a ViewPager. It creates a MainPresenter and starts its LoadAppListTask on a thread pool. The
 * MainView callback showAppList takes the resulting CommLockInfo list, counts it for the tab
 * titles and builds the pager. When listeners are set up, it asks for exemption from battery
 * optimization if the app lacks it and makes sure LockService is running. The settings icon opens
 * SettingsActivity.
 */
package com.zennolix.fingerprint.password.activities.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.lock.base.BaseToolbarActivity;
import app.lock.core.common.mvp.presenter.MainPresenter;
import app.lock.core.common.mvp.view.MainView;
import app.lock.core.common.service.ServiceHelper;
import app.lock.core.common.ui.main.OtherAppsFragment;
import app.lock.core.common.ui.main.SystemAppsFragment;

import com.zennolix.fingerprint.password.R;
import com.zennolix.fingerprint.password.activities.setting.SettingsActivity;
import com.zennolix.fingerprint.password.model.CommLockInfo;
import com.zennolix.fingerprint.password.services.LockService;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseToolbarActivity implements MainView {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public MainPagerAdapter pagerAdapter;

    public List<String> tabTitles;
    public List<Fragment> fragmentList;
    public ImageView settingsButton;
    public MainPresenter presenter;

    /**
     * Each tap starts a new SettingsActivity on top of this screen.
     */
    private View.OnClickListener settingsClickListener = view -> startActivity(new Intent(this, SettingsActivity.class));

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        settingsButton = findViewById(R.id.btn_setting);
        settingsButton.setOnClickListener(settingsClickListener);
        // The task is stored on the presenter before it runs, so the presenter holds the running
        // task. THREAD_POOL_EXECUTOR lets it run alongside other AsyncTasks instead of waiting on
        // the serial default executor.
        presenter = new MainPresenter(this, this);
        (presenter.loadTask = presenter.new LoadAppListTask(null)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void initListeners() {
        PowerManager manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // isIgnoringBatteryOptimizations exists only from API 23, so older devices skip the
        // request entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (manager != null && !manager.isIgnoringBatteryOptimizations(getPackageName())) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // The request intent must carry a package: URI naming this app, or the system has
                // no target to exempt.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        }

        // LockService is started only if not already running, but refresh() is called every time.
        ServiceHelper serviceHelper = ServiceHelper.getInstance();
        // ServiceHelper is a singleton, so this assignment replaces the activity that
        // SplashActivity or DefinePasswordActivity stored there earlier.
        serviceHelper.activity = this;
        if (!serviceHelper.isServiceRunning(LockService.class)) {
            serviceHelper.startService(LockService.class);
        }
        serviceHelper.refresh();
    }

    @Override
    public void initData() {
    }

    @Override
    public void showAppList(List<CommLockInfo> lockInfos) {
        // Each entry counts toward exactly one tab; for example, 3 system apps and 5 others give
        // the titles "System Apps (3)" and "Other Apps (5)".
        int sysAppCount = 0;
        int otherAppCount = 0;
        for (CommLockInfo info : lockInfos) {
            if (info.isSysApp()) {
                sysAppCount++;
            } else {
                otherAppCount++;
            }
        }
        tabTitles = new ArrayList<>();
        tabTitles.add("System Apps" + " (" + sysAppCount + ")");
        tabTitles.add("Other Apps" + " (" + otherAppCount + ")");
        Fragment systemFragment = new SystemAppsFragment();
        Bundle bundle1 = new Bundle();
        // Both fragments receive the same full list under the key "data", with no filtering here.
        // The cast requires lockInfos to be an ArrayList at runtime.
        bundle1.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) lockInfos);
        systemFragment.setArguments(bundle1);
        Fragment otherFragment = new OtherAppsFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) lockInfos);
        otherFragment.setArguments(bundle2);
        fragmentList = new ArrayList<>();
        fragmentList.add(systemFragment);
        fragmentList.add(otherFragment);
        // Each call builds a new adapter and replaces the previous one. The fragment order must
        // match the title order, system first and other second.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // The tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Serves fixed, index-matched lists of fragments and titles to the ViewPager.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments;
        public List<String> titles;

        public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }


        @Override
        public int getCount() {
            // The page count comes from titles, so both lists must be the same length, or getItem
            // reads past the end of fragments.
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
