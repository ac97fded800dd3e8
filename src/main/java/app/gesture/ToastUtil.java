/*
 * Shows short toasts through one reused Toast, so a new message replaces the previous toast's text
 * instead of creating another.
 */
package app.gesture;

import android.widget.Toast;

import com.zennolix.fingerprint.password.MyApp;

public class ToastUtil {

    public static Toast toast;

    public static void showToast(String msg) {
        if (toast == null) {
            // Uses MyApp.instance as the context, so it must be set before the first call.
            toast = Toast.makeText(MyApp.instance, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
