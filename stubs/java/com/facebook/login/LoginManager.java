// Stand-in for Facebook's LoginManager (not served): nobody is ever signed in. A login attempt (a LoginButton click)
// ends at once with onCancel() on the registered callback; retrieveLoginStatus reports onFailure() (no token).
package com.facebook.login;

import android.content.Context;

import java.util.Collection;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.LoginStatusCallback;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void retrieveLoginStatus(Context context, LoginStatusCallback statusCallback) {
        statusCallback.onFailure();
    }

    public void logOut() {
    }

    /** A login attempt: there is no Facebook to log in to, so it is cancelled. */
    public void logInWithReadPermissions(Context context, Collection<String> permissions) {
        if (callback != null) callback.onCancel();
    }
}
