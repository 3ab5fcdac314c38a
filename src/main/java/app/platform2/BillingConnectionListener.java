package app.platform2;

import app.error.SimpleException;
import app.exchange.Cashier;
import app.log2.Log2;
import app.render4.VoidCallback;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;

public final class BillingConnectionListener implements BillingClientStateListener {
  /**
   * The listener's owner is the {@link GoogleCashier} class.
   */
  public final GoogleCashier manager;

  /**
   * The callback to notify when the connection returns.
   */
  public final VoidCallback callback;

  /**
   * Initialize a {@link BillingConnectionListener}.
   *
   * @param manager the owning cashier
   * @param callback the callback
   */
  public BillingConnectionListener(
      final GoogleCashier manager,
      final VoidCallback callback
  ) {
    this.manager = manager;
    this.callback = callback;
  }

  /**
   * Called after the billing client finishes setting up.
   *
   * @param billingresult the response result
   */
  @Override
  public final void onBillingSetupFinished(
      final BillingResult billingresult
  ) {
    final VoidCallback cb;

    cb = this.callback;

    if (billingresult == null || billingresult.a != BillingResponseCode.OK) {
      cb.onFailure(
          new SimpleException(
            "Error initializing billing: "+ (
                (billingresult != null) ? billingresult.b : null)
          )
      );
    } else {
      Log2.info("AndroidCashierGoogle: service connected!");

      // The service did start; this is the happy path, go ahead and invoke the callback
      // confirming the initialization:
      cb.onSuccess();

      // Once the connection is complete, fetch the pending list of purchases,
      // if any; these will be asynchronously parsed with a listener:
      try {
        Log2.debug("AndroidCashierGoogle: query pending...");

        final QueryPurchasesParams.Builder params = new QueryPurchasesParams.Builder();
        params.a = "inapp";

        manager.billingClient.queryPurchasesAsync(
            new QueryPurchasesParams(
                params
            ),
            new PendingPurchasesListener(
                this
            )
        );
      } catch (final Exception exception) {
        Log2.errorCause("AndroidCashierGoogle: error for pending purchases.", exception);
      }
    }
  }
}
