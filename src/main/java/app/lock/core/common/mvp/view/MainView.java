/*
 * Receives the stored, still-installed apps once they are loaded.
 */
package app.lock.core.common.mvp.view;

import com.zennolix.fingerprint.password.model.CommLockInfo;

import java.util.List;

/**
 * The main screen, which shows the stored apps.
 */
public interface MainView {
    void showAppList(List<CommLockInfo> lockInfos);
}
