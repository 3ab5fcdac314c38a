/*
 * Callback that GoogleCashier.consumePurchase passes with the consume request for consumable
 * products; it keeps the SKU and order ID purely for the log lines.
 */
package app.platform2;

import app.log2.Log2;

public final class ConsumeListener implements com.android.billingclient.api.h_2 {
    public final String sku;
    public final String orderId;

    public ConsumeListener(String sku, String orderId) {
        this.sku = sku;
        this.orderId = orderId;
    }

    public final void a(com.android.billingclient.api.BillingResult result) {
        int responseCode = result.a;
        // Zero means success; every other value logs an error, with no retry and no report to a
        // purchase listener.
        if (responseCode == 0) {
            Log2.info("AndroidCashierGoogle: consumption of purchase with SKU \"" + sku + "\" (order ID: " + orderId + ") successfully executed.");
        } else {
            Log2.error("AndroidCashierGoogle: failed to consume SKU \"" + sku + "\" (order ID: " + orderId + ").");
        }
    }
}
