// Stand-in for Play Core's AppUpdateManager (not served): there is no store, so no update is ever available and no
// install state ever changes.
package com.google.android.play.core.appupdate;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateManager {
    AppUpdateManager() {
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return Tasks.forResult(new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE));
    }

    public void registerListener(InstallStateUpdatedListener listener) {
    }

    /** Fails: no update has been downloaded. */
    public Task<Void> completeUpdate() {
        return Tasks.forException(new IllegalStateException("No update has been downloaded"));
    }

    /** Returns false: there is no update flow to start. */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode) {
        return false;
    }
}
