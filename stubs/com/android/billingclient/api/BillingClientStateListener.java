package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's {@code BillingClientStateListener}: told when the client's
 * connection is set up.
 */
public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);
}
