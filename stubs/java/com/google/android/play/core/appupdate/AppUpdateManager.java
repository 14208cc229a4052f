// Stand-in for Play Core's AppUpdateManager (not served): there is no store, so no update is available and no install
// state changes, unless a test says otherwise through the hooks below (setUpdateAvailableForTest,
// reportInstallStatusForTest); what the app then did is read back with startedUpdateTypeForTest and completedForTest.
package com.google.android.play.core.appupdate;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateManager {
    private static boolean updateAvailable;
    private static AppUpdateManager last;
    private static int startedUpdateType = -1;
    private static boolean completed;

    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();
    private boolean downloaded;

    AppUpdateManager() {
        synchronized (AppUpdateManager.class) {
            last = this;
        }
    }

    /** Test hook: whether the store reports an update from now on; also forgets what was started and completed. */
    public static synchronized void setUpdateAvailableForTest(boolean available) {
        updateAvailable = available;
        startedUpdateType = -1;
        completed = false;
    }

    /** Test hook: the update type of the last flow started, or -1 when none was started. */
    public static synchronized int startedUpdateTypeForTest() {
        return startedUpdateType;
    }

    /** Test hook: whether completeUpdate was called after a downloaded update. */
    public static synchronized boolean completedForTest() {
        return completed;
    }

    /** Test hook: the newest manager's install changes to this status; its registered listeners hear it. */
    public static void reportInstallStatusForTest(int status) {
        AppUpdateManager manager;
        synchronized (AppUpdateManager.class) {
            manager = last;
        }
        manager.downloaded = status == InstallStatus.DOWNLOADED;
        for (InstallStateUpdatedListener listener : new ArrayList<>(manager.listeners)) {
            listener.onStateUpdate(new InstallState(status));
        }
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        synchronized (AppUpdateManager.class) {
            return Tasks.forResult(new AppUpdateInfo(
                    updateAvailable ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE));
        }
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    /** Fails unless an update has been downloaded. */
    public Task<Void> completeUpdate() {
        if (!downloaded) return Tasks.forException(new IllegalStateException("No update has been downloaded"));
        synchronized (AppUpdateManager.class) {
            completed = true;
        }
        return Tasks.forResult(null);
    }

    /** Starts the flow (recorded for the test) when the info reports an update; otherwise returns false. */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode) {
        if (!info.isUpdateTypeAllowed(appUpdateType)) return false;
        synchronized (AppUpdateManager.class) {
            startedUpdateType = appUpdateType;
        }
        return true;
    }
}
