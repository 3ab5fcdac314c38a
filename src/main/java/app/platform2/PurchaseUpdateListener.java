package app.platform2;

import app.account2.AbortTask;
import app.account2.Inventory;
import app.account2.PendingPurchaseTask;
import app.account2.ProxyCallback;
import app.account2.PurchaseListener;
import app.error.ServerException;
import app.error.SimpleException;
import app.exchange.Cashier;
import app.exchange.Purchase2;
import app.log2.Log2;
import app.runtime.AppRegistry;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import java.util.List;
import session.Workbench;

/**
 * Listener for purchase updates; constructs domain purchase data from the
 * purchased products and consumes the purchases.
 */
public final class PurchaseUpdateListener implements PurchasesUpdatedListener {
  /**
   * The listener's owner is the {@link GoogleCashier} class.
   */
  public final GoogleCashier owner;

  /**
   * Initialize a {@link PurchaseUpdateListener}.
   *
   * @param owner the listener's owner
   */
  public PurchaseUpdateListener(
    final GoogleCashier owner
  ) {
    this.owner = owner;
  }

  /**
   * Construct a debugging description for a given billing result state.
   *
   * @param result the billing result
   *
   * @return the description
   */
  private static String description(
      final BillingResult result
  ) {
      switch (result.a) {
          case BillingResponseCode.DEVELOPER_ERROR: return "DeveloperErrorETC[i18n]: Developer error.";
          case BillingResponseCode.ITEM_ALREADY_OWNED: return "ItemAlreadyOwnedETC[i18n]: Item already owned."
                  + " NOTE: if you believe this is a mistake, please clear the 'Cache' for \"Google Play\" to resolve the error.";
          case BillingResponseCode.ITEM_NOT_OWNED: return "ItemNotOwnedETC[i18n]: Item not owned.";
          case BillingResponseCode.ITEM_UNAVAILABLE: return "ItemUnavailableETC[i18n]: Item unavailable.";
          case BillingResponseCode.SERVICE_DISCONNECTED: return "ServiceDisconnectedETC[i18n]: Service disconnected.";
          case BillingResponseCode.SERVICE_TIMEOUT: return "ServiceTimeoutETC[i18n]: Service timeout.";
          case BillingResponseCode.FEATURE_NOT_SUPPORTED: return "FeatureNotSupportedETC[i18n]: Feature not supported.";
          case BillingResponseCode.SERVICE_UNAVAILABLE: return "ServiceUnavailableETC[i18n]: Service unavailable.";
          case BillingResponseCode.BILLING_UNAVAILABLE: return "BillingUnavailableETC[i18n]: Billing unavailable.";
          default: return "Google Billing Error '"+ result.a +"'.";
      }
  }

  /**
   * Called when a purchase is updated.
   *
   * @param result the bill result information
   * @param purchases the updated purchases
   */
  @Override
  public final void onPurchasesUpdated(
      final BillingResult result,
      final List<Purchase> purchases
  ) {
    Cashier.Marker marker;

    // Clear the marker for the purchase in a "mutually exclusive" way, so
    // future calls to purchase will not call existing ones:
    synchronized (owner.lock2) {
      marker = owner.listener;
      owner.listener = null;
    }

    try {
      // Handle a bad result:
      if (result == null) {
        Log2.error("AndroidCashierGoogle: billing result was 'null'.");

        // If there is a listener configured, call it:
        if (marker != null) {
          ((PurchaseListener) marker).onFailure(new SimpleException("Billing result was 'null'."));
        } else {
          Log2.error("AndroidCashierGoogle: no listener registered to respond!");
        }
      }

      // Check the response code for a successful result:
      else if (result.a != BillingResponseCode.OK) {
        // Is the response a user cancel?
        if (result.a == BillingResponseCode.USER_CANCELED) {
          Log2.debug("AndroidCashierGoogle: purchase request was cancelled.");

          if (marker != null) {
            final PurchaseListener listener = (PurchaseListener) marker;
            final Workbench workbench = AppRegistry.defaultInstance;
            workbench.post(new AbortTask(listener));
          } else {
            Log2.error("AndroidCashierGoogle: no listener registered to respond!");
          }
        }

        // Otherwise there was an actual failure:
        else {
          // Get a debugging description of the particular result:
          final String description = description(result);
          Log2.error("AndroidCashierGoogle: " + description);

          if (marker != null) {
            ((PurchaseListener) marker).onFailure(new ServerException(description));
          } else {
            Log2.error("AndroidCashierGoogle: no listener registered to respond!");
          }
        }
      }

      // Otherwise there will be a purchase result:
      else if (purchases != null) {


        // There may be more than one purchase returned in the list of
        // purchases; each one is handled in turn.
        for (int i = 0; i < purchases.size(); i += 1) {
          final Purchase purchase = purchases.get(i);

          // If it is a purchased state, then invoke user callback with
          // the accepted purchase object:
          if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            final Purchase2 purchase2 = owner.buildPurchase(purchase);

            new Thread() {
              @Override
              public final void run() {
                try {
                  Log2.info("AndroidCashierGoogle: purchase successful.");

                  if (marker != null) {
                    final PurchaseListener listener = (PurchaseListener) marker;
                    Inventory.applyPurchase(listener.request.inventory, new ProxyCallback(listener), purchase2);
                  } else {
                    Log2.error("AndroidCashierGoogle: no listener registered to respond!");

                    // Apply the purchase directly:
                    owner.dispatchItem(purchase2);
                  }

                  GoogleCashier.consumePurchase(owner, purchase);
                } catch (final SimpleException exception) {
                  Log2.errorCause("Error handling purchase (not applied).", exception);
                }
              }
            }.start();
          }

          // If it is a pending purchase, notify the listener:
          else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            Log2.info("AndroidCashierGoogle: purchase pending.");

            // Notify the caller that the purchase is pending:
            if (marker != null) {
              final PurchaseListener listener = (PurchaseListener) marker;
              final Workbench workbench = AppRegistry.defaultInstance;
              workbench.post(new PendingPurchaseTask(listener));
            } else {
              Log2.error("AndroidCashierGoogle: no listener registered to respond!");
            }
          }

          // If the purchase is unknown, fail the purchase with a message:
          else {
            Log2.error("AndroidCashierGoogle: unspecified error '" + purchase.getPurchaseState() + "'.");

            // Notify the caller that there was a purchase failure:
            if (marker != null) {
              ((PurchaseListener) marker).onFailure(new ServerException("PurchaseUnspecifiedStateETC[i18n]: Purchase is in unspecified state."));
            } else {
              Log2.error("AndroidCashierGoogle: no listener registered to respond!");
            }
          }
        }
      }

      // Otherwise, there was no purchase and no error information;
      // report a failure:
      else {
        Log2.error("AndroidCashierGoogle: purchase list was 'null'.");

        // Notify the caller that something went real bad:
        if (marker != null) {
          ((PurchaseListener) marker).onFailure(new SimpleException("Purchase list was 'null'."));
        } else {
          Log2.error("AndroidCashierGoogle: no listener registered to respond!");
        }
      }
    } catch (final Exception exception) {
      Log2.errorCause(
          "AndroidCashierGoogle: exception encountered.",
          exception
      );

      // Notify the caller that when purchasing that there was exception:
      if (marker != null) {
        ((PurchaseListener) marker).onFailure(
            new SimpleException(
                exception,
                "Error while purchasing."
            )
        );
      } else {
        Log2.error("AndroidCashierGoogle: no listener registered to respond!");
      }
    }
  }
}
