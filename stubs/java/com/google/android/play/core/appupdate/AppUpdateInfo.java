// Stand-in for Play Core's AppUpdateInfo (not served): what the store says about updates.
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private final int updateAvailability;

    AppUpdateInfo(int updateAvailability) {
        this.updateAvailability = updateAvailability;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    /** No update can be installed, so no update type is allowed. */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return false;
    }
}
