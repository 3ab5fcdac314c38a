package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's {@code QueryPurchasesParams}: the product type whose purchases
 * a query asks for.
 */
public final class QueryPurchasesParams {

    /** The product type, such as "inapp". */
    public final String a;

    public QueryPurchasesParams(final Builder builder) {
        this.a = builder.a;
    }

    /** Collects the parameters of a purchases query. */
    public static final class Builder {

        /** The product type, such as "inapp". */
        public String a;
    }
}
