// Stand-in for Play Core's InstallStateUpdatedListener (not served); the stand-in manager calls it when a test reports an install status.
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
