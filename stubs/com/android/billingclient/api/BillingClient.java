package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's {@code BillingClient}: the base of the billing client, holding
 * the response codes of its calls.
 */
public abstract class BillingClient {

    /** The response codes of the billing calls, numbered as Play Billing numbers them. */
    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }
}
