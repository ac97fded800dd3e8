/*
 * Forwards a time row click to the adapter's listener, cast to
 * TimeSelectDialog.TimeSelectCallback, with the row's option and whether it is the last row.
 */
package app.lock.list;

import android.view.View;

import app.dialog.TimeSelectDialog;
import app.model.TimeOption;

public class TimeOptionClickListener implements View.OnClickListener {
    public final TimeOptionAdapter adapter;
    public final int position;
    public final TimeOption option;

    public TimeOptionClickListener(TimeOptionAdapter adapter,int position,TimeOption option){
        this.adapter = adapter;
        this.position = position;
        this.option = option;
    }

    @Override
    public void onClick(View v) {
        // The flag is true only for the final position; with five options, only position 4 passes
        // true.
        if (adapter.listener != null) {
            ((TimeSelectDialog.TimeSelectCallback) adapter.listener).onTimeSelected(option, position == adapter.options.size() - 1);
        }

    }
}
