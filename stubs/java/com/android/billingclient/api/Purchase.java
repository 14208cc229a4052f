// Stand-in for Play Billing's Purchase (not served). Only BillingClient.purchaseForTest makes one; its original JSON
// holds productId, orderId, purchaseToken, purchaseTime and acknowledged.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String productId;
    private final String purchaseToken;
    private final long purchaseTime;
    private volatile boolean acknowledged;

    Purchase(String productId, String purchaseToken, long purchaseTime) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }

    /**
     * This stub always reports PURCHASED, unlike Play Billing, which reports the purchase's own
     * state, including PENDING.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    void setAcknowledged() {
        acknowledged = true;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getOriginalJson() {
        try {
            return new JSONObject().put("productId", productId).put("orderId", "TEST." + purchaseToken)
                    .put("purchaseToken", purchaseToken).put("purchaseTime", purchaseTime)
                    .put("acknowledged", acknowledged).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }
}
