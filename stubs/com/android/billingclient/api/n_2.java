package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Google Play Billing's product details query (QueryProductDetailsParams, shrunk to
 * n_2): the products whose details are asked for.
 */
public final class n_2 {

    /** The products asked for. */
    public final List<n_2.b_2> a;

    public n_2(final n_2.a_2 builder) {
        this.a = builder.a;
    }

    /** Collects the products of a query. */
    public static final class a_2 {

        /** The products asked for. */
        public List<n_2.b_2> a;

        /** Sets the products asked for. */
        public n_2.a_2 a(final List<n_2.b_2> products) {
            this.a = products;
            return this;
        }
    }

    /** One product asked for: its id and product type. */
    public static final class b_2 {

        /** The product id. */
        public final String a;

        /** The product type, such as "inapp". */
        public final String b;

        public b_2(final n_2.b_2.a_2 builder) {
            this.a = builder.a;
            this.b = builder.b;
        }

        /** Collects the id and type of a product. */
        public static final class a_2 {

            /** The product id. */
            public String a;

            /** The product type, such as "inapp". */
            public String b;

            /** @return the product */
            public n_2.b_2 a() {
                return new n_2.b_2(this);
            }
        }
    }
}
