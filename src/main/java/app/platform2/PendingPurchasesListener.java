package app.platform2;

import app.exchange.Purchase2;
import app.log2.Log2;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import java.util.List;

public final class PendingPurchasesListener implements PurchasesResponseListener {
  /**
   * The connection listener that issued the pending purchases query.
   */
  public final BillingConnectionListener connection;

  public PendingPurchasesListener(
      final BillingConnectionListener connection
  ) {
    this.connection = connection;
  }

  /**
   * Called with the result of the pending purchases query.
   *
   * @param result the billing result
   * @param purchases the purchases found, or null
   */
  @Override
  public final void onQueryPurchasesResponse(
      final BillingResult result,
      final List<Purchase> purchases
  ) {
    if (result.a == BillingResponseCode.OK && purchases != null) {
      try {
        Log2.info("AndroidCashierGoogle: " + purchases.size() + " pending purchases!");

        for (int i = 0; i < purchases.size(); i += 1) {
//         checking purchase data to see if purchased or not
          Purchase purchase = purchases.get(i);

          // If it is a purchased state, then invoke user callback with
          // the accepted purchase object:
          if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Check if this thing is pending:
            if (purchase.c.optBoolean("acknowledged", true)) {
              Log2.info("AndroidCashierGoogle: purchase " + purchase + " not pending (do nothing).");
            } else {
              final Purchase2 purchase2 = this.connection.manager.buildPurchase(purchase);
              new PendingPurchaseThread(
                  this,
                  purchase2,
                  purchase
              ).start();
            }
          }
        }
      } catch (final Exception exception) {
        Log2.errorCause(
            "AndroidCashierGoogle: error handling purchase[s] (not applied).",
            exception
        );
      }
    } else {
      Log2.error("AndroidCashierGoogle: failed pending items /w error " + result + ".");
    }
  }
}
