package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Google Play Billing's {@code PurchasesResponseListener}: receives the purchases that
 * a query found.
 */
public interface PurchasesResponseListener {

    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
