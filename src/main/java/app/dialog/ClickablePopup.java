/*
 * A PopupWindow tied to an activity that also registers as a click listener, but its onClick does
 * nothing at all.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow that also acts as a click listener; clicks are ignored.
 */
public class ClickablePopup extends PopupWindow implements View.OnClickListener {
    public ClickablePopup(Activity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {

    }
}
