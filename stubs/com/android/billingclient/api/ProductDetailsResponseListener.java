// Stand-in for Play Billing ProductDetailsResponseListener (not served by any registry); only what the app calls.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult result, List<ProductDetails> details);
}
