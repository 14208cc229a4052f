// Stand-in for Play Billing's BillingClient (not served), the old SkuDetails API. There is no store: connecting
// succeeds (OK), no product has SkuDetails, and the user owns nothing and has no history, so the
// PurchasesUpdatedListener never fires by itself. Everything answers at once on the calling thread.
//
// Test hook: purchaseForTest(productId) makes the user own a one-time product (SkuType.INAPP), as if a purchase
// flow had just finished. It returns the purchase token and calls the listener of the most recently built client
// with OK and the Purchase (on the calling thread, so call it on the main thread). From then on queryPurchasesAsync
// lists the purchase until consumeAsync consumes it, acknowledgePurchase marks it acknowledged, and
// queryPurchaseHistoryAsync lists it. resetForTest() forgets all test purchases. purchaseForTest(productId, token)
// does the same with a token the test chose (so it can hand the token to the backend stand-in first), and
// queriedSkusForTest() lists the product ids asked for by querySkuDetailsAsync so far.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    private static final List<Purchase> owned = new ArrayList<>();
    private static final List<Purchase> history = new ArrayList<>();
    private static final List<String> queried = new ArrayList<>();
    private static WeakReference<BillingClient> latest = new WeakReference<>(null);

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test hook: see the comment at the top of this file. Returns the new purchase's token. */
    public static String purchaseForTest(String productId) {
        return purchaseForTest(productId, "test-token-" + UUID.randomUUID());
    }

    /** Test hook: as purchaseForTest(productId), with the given purchase token. */
    public static String purchaseForTest(String productId, String purchaseToken) {
        Purchase purchase = new Purchase(productId, purchaseToken, System.currentTimeMillis());
        BillingClient client;
        synchronized (BillingClient.class) {
            owned.add(purchase);
            history.add(purchase);
            client = latest.get();
        }
        if (client != null && client.listener != null) {
            client.listener.onPurchasesUpdated(ok(), new ArrayList<>(Collections.singletonList(purchase)));
        }
        return purchase.getPurchaseToken();
    }

    /** Test hook: forgets every purchase made with purchaseForTest. */
    public static synchronized void resetForTest() {
        owned.clear();
        history.clear();
        queried.clear();
    }

    /** Test hook: the product ids asked for by querySkuDetailsAsync since the last reset. */
    public static synchronized List<String> queriedSkusForTest() {
        return new ArrayList<>(queried);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(ok());
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        synchronized (BillingClient.class) {
            queried.addAll(params.getSkusList());
        }
        responseListener.onSkuDetailsResponse(ok(), new ArrayList<>());
    }

    /** No product can be bought here: ITEM_UNAVAILABLE, and the PurchasesUpdatedListener is not called. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "No products in this store");
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        List<Purchase> result;
        synchronized (BillingClient.class) {
            result = SkuType.SUBS.equals(skuType) ? new ArrayList<>() : new ArrayList<>(owned);
        }
        responseListener.onQueryPurchasesResponse(ok(), result);
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener responseListener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        synchronized (BillingClient.class) {
            if (!SkuType.SUBS.equals(skuType)) {
                for (Purchase p : history) records.add(new PurchaseHistoryRecord(p.getPurchaseToken()));
            }
        }
        responseListener.onPurchaseHistoryResponse(ok(), records);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        Purchase purchase = find(params.getPurchaseToken());
        if (purchase != null) purchase.setAcknowledged();
        l.onAcknowledgePurchaseResponse(purchase != null ? ok() : notOwned());
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        Purchase purchase = find(params.getPurchaseToken());
        synchronized (BillingClient.class) {
            owned.remove(purchase);
        }
        l.onConsumeResponse(purchase != null ? ok() : notOwned(), params.getPurchaseToken());
    }

    private static synchronized Purchase find(String token) {
        for (Purchase p : owned) if (p.getPurchaseToken().equals(token)) return p;
        return null;
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static BillingResult notOwned() {
        return new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No such purchase");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            BillingClient client = new BillingClient(listener);
            synchronized (BillingClient.class) {
                latest = new WeakReference<>(client);
            }
            return client;
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }
}
