// Stand-in for Play Billing's SkuDetails (not served): the stand-in store lists no products, so none is ever made.
package com.android.billingclient.api;

public class SkuDetails {
    private SkuDetails() {
    }
}
