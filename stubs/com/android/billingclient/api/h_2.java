package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's consume listener (ConsumeResponseListener, shrunk to h_2):
 * receives the result of consuming a purchase.
 */
public interface h_2 {

    void a(BillingResult billingResult);
}
