/*
 * Connects to Play Billing as soon as it is built; the connection handler then loads
 * productDetails, which buy needs before it can launch a purchase. restore asks for owned in-app
 * purchases and sends the answer to onPurchasesUpdated. Play calls the same method after a
 * purchase, so both paths end in one check.
 */
package premium;

import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.cytatia.versionpremium.PremiumActivity;

import app.runtime.MultiRoleHandler;

import java.util.Collections;
import java.util.List;

/**
 * Buys the premium product through Play Billing for the premium screen. When the product is
 * bought (or found bought on restore) it sends "library.action.update.PREMIUM" inside the app and
 * closes the screen; the settings screen's receiver then records the purchase.
 */
public final class BillingManager implements PurchasesUpdatedListener {
    public final PremiumActivity activity;
    public final Object listener;
    public final String productId;
    public BillingClient billingClient;
    public ProductDetails productDetails;
    /**
     * When true, onPurchasesUpdated ignores every answer.
     */
    public boolean destroyed;

    public BillingManager(PremiumActivity activity, Object listener, String productId) {
        this.activity = activity;
        this.listener = listener;
        this.productId = productId;
        // Play Billing requires enablePendingPurchases before build; this manager is the listener
        // for every purchase update.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        // The connection result queries the product (MultiRoleHandler.onBillingSetupFinished).
        billingClient.startConnection(new MultiRoleHandler(this, 21));
    }

    public void buy() {
        // Does nothing until the product query has filled productDetails.
        if (billingClient == null || productDetails == null) return;
        BillingFlowParams params = BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build())).build();
        billingClient.launchBillingFlow(activity, params);
    }

    public void restore() {
        if (billingClient == null) return;
        // "inapp" limits the query to one-time products, and the result goes through the same
        // check as a fresh purchase.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), this::onPurchasesUpdated);
    }

    /**
     * Code 0 is BillingResponseCode.OK and purchase state 1 is PURCHASED; anything else leaves
     * the app unpaid.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A failed answer or a null list counts as nothing bought.
        if (destroyed || result.getResponseCode() != 0 || purchases == null) return;
        for (Purchase purchase : purchases) {
            // Pending purchases (state 2) and other products do not count.
            if (purchase.getPurchaseState() == 1 && purchase.getProducts().contains(productId)) {
                Intent intent = new Intent("library.action.update.PREMIUM");
                // setPackage keeps the broadcast inside this app.
                intent.setPackage(activity.getPackageName());
                activity.sendBroadcast(intent);
                activity.finish();
                // Stops at the first match, so the broadcast is sent and the screen closed only
                // once.
                return;
            }
        }
    }
}
