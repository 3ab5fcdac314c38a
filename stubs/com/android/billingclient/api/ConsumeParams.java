package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's {@code ConsumeParams}: the purchase token of the purchase to
 * consume.
 */
public final class ConsumeParams {

    /** The purchase token. */
    public String value;
}
