/*
 * Click handler for a row's lock switch: it reads the switch's new state, copies it into the row's
 * CommLockInfo and into the repository, then redraws that one row.
 */
package app.lock.list;

import android.view.View;

import com.zennolix.fingerprint.password.model.CommLockInfo;

public class LockSwitchListener implements View.OnClickListener {
    public final LockListAdapter adapter;
    public final LockListAdapter.LockViewHolder holder;
    public final CommLockInfo info;
    public final int position;

    public LockSwitchListener(LockListAdapter adapter, LockListAdapter.LockViewHolder holder, CommLockInfo info, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // By the time the click listener runs, the Switch has already toggled, so isChecked is the
        // state the user just chose.
        boolean isChecked = holder.lockSwitch.isChecked();
        String packageName = info.getPackageName();
        if (isChecked) {
            // 设置加密
            info.setLocked(true);
            adapter.repository.setLockState(packageName, true);
        } else {
            // 取消加密
            info.setLocked(false);
            adapter.repository.setLockState(packageName, false);
        }
        // 刷新该项的显示
        adapter.notifyItemRangeChanged(position, 1);
    }
}
