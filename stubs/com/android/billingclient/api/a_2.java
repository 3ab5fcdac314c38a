package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's acknowledge parameters (AcknowledgePurchaseParams, shrunk to
 * a_2): the purchase token of the purchase to acknowledge.
 */
public final class a_2 {

    /** The purchase token. */
    public String a;
}
