/*
 * RecyclerView adapter that shows one row per CommLockInfo in lockList, with the app's icon, its
 * label and a lock switch. Label and icon are fetched from the PackageManager on each bind. Each
 * switch gets a LockSwitchListener that writes the new state through the shared LockRepository.
 */
package app.lock.list;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.lock.data.LockRepository;

import com.zennolix.fingerprint.password.R;
import com.zennolix.fingerprint.password.model.CommLockInfo;

import java.util.ArrayList;
import java.util.List;

public class LockListAdapter extends RecyclerView.Adapter {

    /**
     * Callers fill this list; it starts empty, so getItemCount returns 0 until then, and changes
     * show only after a notify call.
     */
    public List<CommLockInfo> lockList = new ArrayList<>();
    public PackageManager packageManager;
    /**
     * Read by each LockSwitchListener through this field, so all rows write through one
     * repository.
     */
    public LockRepository repository;

    public LockListAdapter(Context context) {
        packageManager = context.getPackageManager();
        this.repository = new LockRepository(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建应用列表项视图，包含图标、名称和加密开关
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_main_list, parent, false);
        return new LockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 为列表项设置应用图标、应用名称和加密开关状态
        LockViewHolder viewHolder = (LockViewHolder) holder;
        CommLockInfo info = lockList.get(position);
        viewHolder.appName.setText(packageManager.getApplicationLabel(info.getAppInfo()));
        viewHolder.lockSwitch.setChecked(info.isLocked());
        ApplicationInfo appInfo = info.getAppInfo();
        viewHolder.appIcon.setImageDrawable(packageManager.getApplicationIcon(appInfo));

        // A new listener on each bind captures this row's info and position; on a recycled holder
        // it replaces the listener set for the previous row.
        viewHolder.lockSwitch.setOnClickListener(new LockSwitchListener(this, viewHolder, info, position));
    }

    @Override
    public int getItemCount() {
        return lockList.size();
    }


    public class LockViewHolder extends RecyclerView.ViewHolder {
        public ImageView appIcon;
        public TextView appName;
        public Switch lockSwitch;

        public LockViewHolder(View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.app_icon);
            appName = itemView.findViewById(R.id.app_name);
            lockSwitch = itemView.findViewById(R.id.switch_compat);
        }
    }
}
