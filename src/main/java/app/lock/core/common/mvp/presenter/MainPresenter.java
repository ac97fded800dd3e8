/*
 * Builds the app list for the main screen on a background thread. The task first stores any newly
 * installed launcher apps. It then reads every stored CommLockInfo row, attaches the current
 * ApplicationInfo, and passes the result to the view on the main thread. It uses the presenter's
 * context and view, so the presenter has to outlive the task.
 */
package app.lock.core.common.mvp.presenter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import app.lock.core.common.mvp.view.MainView;
import app.lock.data.LockRepository;

import com.zennolix.fingerprint.password.model.CommLockInfo;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Loads the app list for the main screen.
 */
public class MainPresenter {
    public final Context context;
    public final MainView view;
    public LoadAppListTask loadTask;

    public MainPresenter(Context context, MainView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Stores any installed app not stored yet, then hands the stored apps that are still installed,
     * each with its ApplicationInfo, to the view.
     */
    public class LoadAppListTask extends AsyncTask<Void, Void, List<CommLockInfo>> {

        /** The argument is not used; MainActivity passes null. */
        public LoadAppListTask(Void unused) {
        }

        @Override
        protected List<CommLockInfo> doInBackground(Void... voids) {
            // Storing new apps first means an app installed since the last load shows up in this
            // same list.
            new LockRepository(context).saveInstalledApps();
            PackageManager packageManager = context.getPackageManager();
            List<CommLockInfo> infos = new ArrayList<>();
            // The loop reads every stored row, locked or not.
            for (CommLockInfo info : DataSupport.findAll(CommLockInfo.class)) {
                try {
                    // Flags 0 asks for the basic ApplicationInfo. A package that is gone throws
                    // and is skipped below.
                    info.setAppInfo(packageManager.getApplicationInfo(info.getPackageName(), 0));
                    infos.add(info);
                } catch (PackageManager.NameNotFoundException e) {
                    // Uninstalled since it was stored: not listed.
                }
            }
            return infos;
        }

        @Override
        protected void onPostExecute(List<CommLockInfo> infos) {
            // onPostExecute runs on the main thread, so the view can update its widgets here.
            view.showAppList(infos);
        }
    }
}
