/*
 * Callback that GoogleCashier.consumePurchase passes with the acknowledgement request for
 * non-consumable purchases; it holds the SKU and order ID only so the outcome can be logged.
 */
package app.platform2;

import app.log2.Log2;

public final class AcknowledgeListener implements com.android.billingclient.api.b_2 {
    public final String sku;
    public final String orderId;

    public AcknowledgeListener(String sku, String orderId) {
        this.sku = sku;
        this.orderId = orderId;
    }

    public final void a(com.android.billingclient.api.BillingResult result) {
        int responseCode = result.a;
        // Only a zero value counts as success; any other value is logged as an error, with no
        // retry and no report to a purchase listener.
        if (responseCode == 0) {
            Log2.info("AndroidCashierGoogle: acknowledgement of purchase with SKU \"" + sku + "\" (order ID: " + orderId + ") successfully executed.");
        } else {
            Log2.error("AndroidCashierGoogle: failed to acknowledge SKU \"" + sku + "\" (order ID: " + orderId + ").");
        }
    }
}
