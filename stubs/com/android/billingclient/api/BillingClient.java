// Stand-in for Play Billing BillingClient: it connects and reports nothing bought; only completeTestPurchase, a hook for tests, reports a purchase (not served by any registry); only what the app calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingClient {
    private static BillingClient last;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is unused here; the real builder needs it to reach the Play service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Setup always succeeds here with code 0; the real client can fail or disconnect.
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(0)));
    }

    public void endConnection() {
        if (last == this) {
            last = null;
        }
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            // Every requested id gets details here, whereas Play returns only products it knows.
            details.add(new ProductDetails(product.productId));
        }
        main.post(() -> detailsListener.onProductDetailsResponse(new BillingResult(0), details));
    }

    /** Nothing was bought. */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener purchasesListener) {
        main.post(() -> purchasesListener.onQueryPurchasesResponse(new BillingResult(0), new ArrayList<>()));
    }

    /** Nothing is shown; the flow ends as if the user cancelled it. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(1), null));
        return new BillingResult(0);
    }

    /** For tests only: reports a bought product to the listener of the client built last. */
    public static void completeTestPurchase(String productId) {
        last.listener.onPurchasesUpdated(new BillingResult(0), Collections.singletonList(new Purchase(productId)));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            last = new BillingClient(listener);
            return last;
        }
    }
}
