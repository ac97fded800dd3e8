/*
 * RecyclerView adapter that lists TimeOption titles and gives each row a TimeOptionClickListener
 * holding its position and option. The caller sets listener; while it is null, row clicks do
 * nothing.
 */
package app.lock.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.TimeOption;

import com.zennolix.fingerprint.password.R;

import java.util.List;

public class TimeOptionAdapter extends RecyclerView.Adapter {

    /**
     * Assigned as given, not copied, so later changes to the caller's list show up here after a
     * notify call.
     */
    public List<TimeOption> options;
    public TimeOptionListener listener;

    public TimeOptionAdapter(List<TimeOption> list, Context context) {
        options = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row root's layout params are not built against the
        // RecyclerView.
        return new TimeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lock_select_time, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimeViewHolder timeViewHolder = (TimeViewHolder) holder;
        TimeOption option = options.get(position);
        timeViewHolder.timeText.setText(option.title);
        timeViewHolder.itemView.setOnClickListener(new TimeOptionClickListener(this, position, option));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public class TimeViewHolder extends RecyclerView.ViewHolder {
        public TextView timeText;

        public TimeViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.item_time);
            itemView.findViewById(R.id.line);
        }
    }

    /**
     * Declares no methods; the click listener casts it to TimeSelectDialog.TimeSelectCallback, so
     * whatever is assigned must implement that as well.
     */
    public interface TimeOptionListener {
    }
}
