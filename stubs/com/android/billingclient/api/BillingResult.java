package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's {@code BillingResult}: the response code of a billing call and
 * its debug message.
 */
public final class BillingResult {

    /** The response code, one of {@link BillingClient.BillingResponseCode}. */
    public final int a;

    /** The debug message. */
    public final String b;

    public BillingResult(final int a, final String b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public String toString() {
        return "Response Code: " + a + ", Debug Message: " + b;
    }
}
