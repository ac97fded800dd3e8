/*
 * Shows a permission dialog at a 0.9 width ratio whose button only closes it. The close happens
 * only when a listener has been set. Because the listener interface declares no methods, setting
 * it serves purely to enable the button.
 */
package app.dialog;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zennolix.fingerprint.password.R;

public class VivoPermissionDialog extends BaseDialog {
    public TextView permissionButton;

    public VivoPermissionListener listener;

    public VivoPermissionDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.vivodialog_permission;
    }

    @Override
    public void setupViews() {
        permissionButton = findViewById(R.id.btn_permission);
        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {

                    dismiss();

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

    public interface VivoPermissionListener {
    }
}
