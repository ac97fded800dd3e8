/*
 * Shows a permission prompt dialog at a 0.9 width ratio whose button closes it and then opens two
 * settings activities in another package. The button acts only once a listener is set, and that
 * listener also supplies the Context used to launch both activities.
 */
package app.dialog;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zennolix.fingerprint.password.R;
import com.zennolix.fingerprint.password.activities.password.DefinePasswordActivity.AutoStartPromptListener;

public class MiPermissionDialog extends BaseDialog {
    public TextView permissionButton;

    public MiPermissionListener listener;

    public MiPermissionDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.midialog_permission;
    }

    @Override
    public void setupViews() {
        permissionButton = findViewById(R.id.btn_permission);
        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {

                    dismiss();
                    // The listener must be an AutoStartPromptListener, because its context field
                    // starts both activities; any other listener implementation fails this cast.
                    Context context = ((AutoStartPromptListener) listener).context;
                    Intent intent = new Intent();
                    // Targets an explicit activity by package and class name, and startActivity
                    // throws if no such activity is installed.
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
                    context.startActivity(intent);
                    Intent i = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    i.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                    // Passes this app's own package name so the editor screen opens for this app.
                    i.putExtra("extra_pkgname", context.getPackageName());
                    context.startActivity(i);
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

    public interface MiPermissionListener {
    }
}
