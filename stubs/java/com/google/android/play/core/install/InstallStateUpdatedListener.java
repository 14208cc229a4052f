// Stand-in for Play Core's InstallStateUpdatedListener (not served); the stand-in manager never calls it.
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
