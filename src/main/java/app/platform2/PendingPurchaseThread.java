/*
 * Applies one unacknowledged purchase reported by the pending-purchases query on its own thread.
 * The listener passes in both the domain purchase and the billing purchase. run dispatches the
 * item through the owning cashier, then consumes the billing purchase.
 */
package app.platform2;

import app.error.SimpleException;
import app.exchange.Purchase2;
import app.log2.Log2;
import com.android.billingclient.api.Purchase;

public final class PendingPurchaseThread extends Thread {
  public final Purchase purchase;

  public final Purchase2 purchase2;

  public final PendingPurchasesListener listener;

  public PendingPurchaseThread(
      final PendingPurchasesListener listener,
      final Purchase2 purchase2,
      final Purchase purchase
  ) {
    this.listener = listener;
    this.purchase2 = purchase2;
    this.purchase = purchase;
  }

  @Override
  public final void run() {
    final Purchase2 purchase2;
    final PendingPurchasesListener listener;

    purchase2 = this.purchase2;
    listener = this.listener;

    try {
      listener.connection.manager.dispatchItem(purchase2);

      // Consumption is reached only after dispatchItem returns normally. If dispatch throws a
      // SimpleException, the purchase is logged as not applied and is left unconsumed.
      GoogleCashier.consumePurchase(listener.connection.manager, purchase);
    } catch (final SimpleException simpleException) {
      Log2.errorCause(
          "AndroidCashierGoogle: error handling pending purchase " + purchase2 + " (not applied).",
          simpleException
      );
    }
  }
}
