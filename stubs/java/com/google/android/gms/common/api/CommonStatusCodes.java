// Stand-in for Play services' CommonStatusCodes (not served): the status codes the app and its stand-ins use.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;
    public static final int TIMEOUT = 15;

    protected CommonStatusCodes() {
    }
}
