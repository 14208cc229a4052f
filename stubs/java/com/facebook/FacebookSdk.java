// Stand-in for the Facebook SDK (not served): there is no Facebook here, so initialising does nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
