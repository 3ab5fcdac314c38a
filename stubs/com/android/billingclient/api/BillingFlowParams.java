package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play Billing's {@code BillingFlowParams}: the products that a purchase flow
 * offers.
 */
public final class BillingFlowParams {

    /** The products offered. */
    public final List<ProductDetailsParams> productDetailsParamsList;

    private BillingFlowParams(final List<ProductDetailsParams> productDetailsParamsList) {
        this.productDetailsParamsList = productDetailsParamsList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Builds the parameters of a purchase flow. */
    public static final class Builder {

        private List<ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

        public Builder setProductDetailsParamsList(final List<ProductDetailsParams> productDetailsParamsList) {
            this.productDetailsParamsList = new ArrayList<>(productDetailsParamsList);
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(productDetailsParamsList);
        }
    }

    /** A product offered by a purchase flow. */
    public static final class ProductDetailsParams {

        /** The product offered. */
        public final ProductDetails productDetails;

        private ProductDetailsParams(final ProductDetails productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /** Builds the product of a purchase flow. */
        public static final class Builder {

            private ProductDetails productDetails;

            public Builder setProductDetails(final ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams(productDetails);
            }
        }
    }
}
