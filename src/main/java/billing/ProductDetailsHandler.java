/*
 * Takes the billing library's product-details reply, stores the first product on the shared
 * BillingManager, and passes that product's formatted one-time price to a DeferredTask. The task
 * is posted on the main looper, so the screen update runs on the main thread whichever thread
 * delivers the reply.
 */
package billing;

import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import app.alarm.listener.DeferredTask;

import premium.BillingManager;

import java.util.List;

/**
 * Keeps the premium product's details and shows its price on the premium screen (DeferredTask
 * kind 2, on the main thread).
 */
public final class ProductDetailsHandler implements ProductDetailsResponseListener {
    public final BillingManager manager;

    public ProductDetailsHandler(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> details) {
        // Code 0 is the billing OK code. A failure or an empty list leaves productDetails as it
        // was and shows no price.
        if (result.getResponseCode() != 0 || details == null || details.isEmpty()) return;
        manager.productDetails = details.get(0);
        String price = manager.productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
        new Handler(Looper.getMainLooper()).post(new DeferredTask(2, manager, price));
    }
}
