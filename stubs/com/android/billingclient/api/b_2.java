package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's acknowledge listener (AcknowledgePurchaseResponseListener,
 * shrunk to b_2): receives the result of acknowledging a purchase.
 */
public interface b_2 {

    void a(BillingResult billingResult);
}
