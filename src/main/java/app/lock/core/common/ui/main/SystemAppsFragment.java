/*
 * Fills a LockListAdapter from the CommLockInfo list passed in the "data" argument. It keeps only
 * the entries whose system flag equals showsSystemApps(). A subclass overrides that hook to show
 * the other set.
 */
package app.lock.core.common.ui.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lock.base.BaseFragment;
import app.lock.list.LockListAdapter;

import com.zennolix.fingerprint.password.R;
import com.zennolix.fingerprint.password.model.CommLockInfo;

import java.util.List;

/**
 * Lists the system apps of the "data" argument, each with its lock switch.
 */
public class SystemAppsFragment extends BaseFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_app_list;
    }

    @Override
    public void initView(View rootView) {
        LockListAdapter adapter = new LockListAdapter(getContext());
        // Whoever creates the fragment must put a parcelable CommLockInfo list under "data".
        List<CommLockInfo> infos = getArguments().getParcelableArrayList("data");
        for (CommLockInfo info : infos) {
            // When showsSystemApps() is true, only system apps are kept. When it is false, as in
            // OtherAppsFragment, only the others are kept.
            if (info.isSysApp() == showsSystemApps()) {
                adapter.lockList.add(info);
            }
        }
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The hook that subclasses override to choose which set is listed.
     */
    public boolean showsSystemApps() {
        return true;
    }
}
