/*
 * Shows a dialog asking for usage access. Its button closes the dialog and opens the system
 * usage-access settings screen through the listener's activity, so the outcome comes back to that
 * activity as a result. Tapping does nothing until a listener is set.
 */
package app.dialog;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import app.permission.usage.UsageAccessHelper;

import com.zennolix.fingerprint.password.R;

public class PermissionDialog extends BaseDialog {
    public TextView permissionButton;

    public PermissionListener listener;

    public PermissionDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_permission;
    }

    @Override
    public void setupViews() {
        permissionButton = findViewById(R.id.btn_permission);
        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {

                    dismiss();
                    // The listener must be a UsageAccessHelper, since its activity field launches
                    // the settings screen.
                    UsageAccessHelper helper = (UsageAccessHelper) listener;
                    // Open the usage access settings screen
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        // Request code 1 identifies this request in the activity's
                        // onActivityResult. Below API 21 the dialog just closes and nothing is
                        // opened.
                        helper.activity.startActivityForResult(intent, 1);
                    }
                }
            }
        });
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

    public interface PermissionListener {
    }
}
