package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Google Play Billing's {@code ProductDetailsResponseListener}: receives the details
 * of the products that a query asked for.
 */
public interface ProductDetailsResponseListener {

    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetails);
}
