/*
 * Reads the platform's status bar height in pixels and holds the shared overlay opacity.
 */
package app.lock.gesture;

import android.content.Context;

/**
 * Status bar figures for the screens that draw under it.
 */
public class StatusBarUtils {
    /** Opacity of the dark overlay over the status bar. */
    public static float alpha = 0.2f;

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension. In that case the height
        // is 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
