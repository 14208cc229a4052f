// Stand-in for Facebook's LoginManager (not served): nobody is ever signed in. A login attempt (a LoginButton click)
// ends with onCancel() on the registered callback; retrieveLoginStatus reports onFailure() (no token). Both answer
// later on the main thread, as the SDK does (LoginActivity asks for the status before its views are set up).
package com.facebook.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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
        new Handler(Looper.getMainLooper()).post(statusCallback::onFailure);
    }

    public void logOut() {
    }

    /** A login attempt: there is no Facebook to log in to, so it is cancelled. */
    public void logInWithReadPermissions(Context context, Collection<String> permissions) {
        FacebookCallback<LoginResult> c = callback;
        if (c != null) new Handler(Looper.getMainLooper()).post(c::onCancel);
    }
}
