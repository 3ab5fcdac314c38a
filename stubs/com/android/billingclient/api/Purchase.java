package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Play Billing's {@code Purchase}: a purchase as the store describes it in
 * JSON. The billing stand-in makes none; a test makes one from its own JSON.
 */
public final class Purchase {

    /** The purchase as JSON text. */
    public final String a;

    /** The purchase as parsed JSON. */
    public final JSONObject c;

    public Purchase(final String a) throws JSONException {
        this.a = a;
        this.c = new JSONObject(a);
    }

    /** @return {@link PurchaseState#PENDING} for a pending purchase, else {@link PurchaseState#PURCHASED} */
    public int getPurchaseState() {
        return c.optInt("purchaseState", 1) != 4 ? PurchaseState.PURCHASED : PurchaseState.PENDING;
    }

    /** @return the product ids of the purchase */
    public List<String> b() {
        final List<String> products = new ArrayList<>();
        if (c.has("productIds")) {
            final JSONArray ids = c.optJSONArray("productIds");
            if (ids != null) {
                for (int i = 0; i < ids.length(); i++) {
                    products.add(ids.optString(i));
                }
            }
        } else if (c.has("productId")) {
            products.add(c.optString("productId"));
        }
        return products;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + a;
    }

    /** The states of a purchase. */
    public @interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }
}
