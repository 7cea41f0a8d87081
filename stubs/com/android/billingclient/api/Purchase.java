// Stand-in for Play Billing Purchase (not served by any registry); only what the app calls.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    private final String productId;

    Purchase(String productId) {
        this.productId = productId;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    /** 1 is Purchase.PurchaseState.PURCHASED. */
    public int getPurchaseState() {
        // Always purchased here; real purchases can also be pending.
        return 1;
    }
}
