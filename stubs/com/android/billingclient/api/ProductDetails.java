package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing's {@code ProductDetails}: a product on sale in the store. The
 * billing stand-in's store sells nothing, so it hands out none.
 */
public final class ProductDetails {
}
