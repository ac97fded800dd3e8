/*
 * Shows the same list as its parent, keeping only the apps that are not system apps.
 */
package app.lock.core.common.ui.main;

/**
 * Lists the apps of the "data" argument that are not system apps, each with its lock switch.
 */
public class OtherAppsFragment extends SystemAppsFragment {

    @Override
    public boolean showsSystemApps() {
        return false;
    }
}
