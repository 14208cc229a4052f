// Stand-in for Yandex's YandexAuthSdk (not served): nobody is ever signed in. The login intent is answered by
// nothing, and extracting a token from any result gives null (the login did not happen).
package com.yandex.authsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Set;

public class YandexAuthSdk {
    /** Action of the login intent; nothing on the device answers it. */
    public static final String ACTION_LOGIN = "com.yandex.auth.intent.LOGIN";

    public YandexAuthSdk(Context context, YandexAuthOptions options) {
    }

    public Intent createLoginIntent(Activity activity, Set<String> scopes) {
        return new Intent(ACTION_LOGIN);
    }

    public YandexAuthToken extractToken(int resultCode, Intent data) throws YandexAuthException {
        return null;
    }
}
