package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Google Play Billing's {@code PurchasesUpdatedListener}: told of purchases made or
 * changed.
 */
public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
