/*
 * Toolbar navigation handler that finishes the activity it was built with, making the top-left
 * button close the screen.
 */
package app.lock.base;

import android.view.View;

public class NavigationClickListener implements View.OnClickListener {

    public final BaseToolbarActivity activity;

    public NavigationClickListener(BaseToolbarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
