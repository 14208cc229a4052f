// Stand-in for Play services (not served): the exception ProviderInstaller declares when Play services can be repaired.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
