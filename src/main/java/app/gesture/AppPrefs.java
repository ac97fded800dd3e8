/*
 * Lazily creates one shared AppPrefs using double-checked locking, and the volatile field makes
 * the new object visible to other threads. getInstance leaves context and preferences null until
 * something assigns them.
 */
package app.gesture;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton holder for the app context and shared preferences.
 */
public class AppPrefs {
    public static volatile AppPrefs instance;
    public Context context;
    public SharedPreferences preferences;

    public static AppPrefs getInstance() {
        if (instance == null) {
            synchronized (AppPrefs.class) {
                if (instance == null) {
                    instance = new AppPrefs();
                }
            }
        }
        return instance;
    }
}
