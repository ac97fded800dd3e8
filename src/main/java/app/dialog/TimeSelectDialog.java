/*
 * Lists lock-time options in a dialog and announces each pick to the app by broadcast. setupViews
 * pairs every label from a string array resource with the duration at the same index, hands the
 * list to a TimeOptionAdapter, and installs a callback that packs the chosen option and an isLast
 * flag into an intent. Touching outside the dialog cancels it.
 */
package app.dialog;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lock.list.TimeOptionAdapter;
import app.model.TimeOption;

import com.zennolix.fingerprint.password.R;

import java.util.ArrayList;
import java.util.List;

public class TimeSelectDialog extends BaseDialog {
    public String label;
    public Context context;
    public RecyclerView recyclerView;
    public TimeOptionAdapter adapter;
    public List<TimeOption> options;

    public TimeSelectDialog(Context context, String label) {
        super(context);
        this.context = context;
        this.label = label;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_lock_select_time;
    }

    @Override
    public void setupViews() {
        setCanceledOnTouchOutside(true);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        String[] content = context.getResources().getStringArray(R.array.app_lock_time_array);
        // Durations in milliseconds, matched by index to the labels; for example, the third label
        // maps to 60 * 1000 = 60000 ms. The string array must have no more than these eight
        // entries, or times[i] throws.
        long[] times = {15 * 1000L, 30 * 1000L, 60 * 1000L, 3 * 60 * 1000L, 5 * 60 * 1000L,10 * 60 * 1000L, 30 * 60 * 1000L,0L};

        options = new ArrayList<>();
        for (int i = 0; i < content.length; i++) {
            TimeOption timeOption = new TimeOption();
            timeOption.title = content[i];
            timeOption.time = times[i];
            options.add(timeOption);
        }

        adapter = new TimeOptionAdapter(options, context);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Set up adapter listener
        adapter.listener = new TimeSelectCallback() {
            @Override
            public void onTimeSelected(TimeOption option, boolean isLast) {
                // The option travels as the extra info, so TimeOption must be Serializable or
                // Parcelable. Receivers registered for on_item_click_action read both info and
                // isLast.
                Intent intent = new Intent();
                intent.putExtra("info", option);
                intent.putExtra("isLast",isLast);
                intent.setAction("on_item_click_action");
                context.sendBroadcast(intent);
            }
        };
    }

    @Override
    public AnimatorSet createEnterAnimator() {
        return null;
    }

    @Override
    public AnimatorSet createExitAnimator() {
        return null;
    }

    @Override
    public float getWidthRatio() {
        return 0.9f;
    }

    @Override
    public void show() {
        super.show();

    }

    public interface TimeSelectCallback extends TimeOptionAdapter.TimeOptionListener {
        void onTimeSelected(TimeOption option, boolean isLast);
    }

}
