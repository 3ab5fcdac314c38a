package app.platform2;

import app.account2.PurchaseListener;
import app.error.ServerException;
import app.log2.Log2;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import java.util.Collections;
import java.util.List;

/**
 * Listener for the product details of a purchase request; starts the purchase flow for the found
 * product, or fails the purchase when the product cannot be bought.
 */
public final class ProductDetailsListener implements ProductDetailsResponseListener {
  /**
   * The listener's owner is the {@link GoogleCashier} class.
   */
  public final GoogleCashier owner;

  /**
   * The purchase waiting for the product details.
   */
  public final PurchaseListener receiver;

  public ProductDetailsListener(
      final GoogleCashier owner,
      final PurchaseListener receiver
  ) {
    this.owner = owner;
    this.receiver = receiver;
  }

  @Override
  public final void onProductDetailsResponse(
      final BillingResult result,
      final List<ProductDetails> productDetails
  ) {
    BillingResult launched = result;
    if (result.a == BillingResponseCode.OK && productDetails != null && productDetails.size() == 1) {
      final BillingFlowParams.ProductDetailsParams params = BillingFlowParams.ProductDetailsParams.newBuilder()
          .setProductDetails(productDetails.get(0))
          .build();
      launched = owner.billingClient.launchBillingFlow(
          owner.activity,
          BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(params)).build()
      );
    } else if (result.a == BillingResponseCode.OK) {
      launched = new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "No product details found.");
    }

    // A started flow reports through the purchase update listener; anything else ends the purchase
    // here.
    if (launched.a != BillingResponseCode.OK) {
      synchronized (owner.lock2) {
        owner.listener = null;
      }
      Log2.error("AndroidCashierGoogle: purchase flow not started /w error " + launched + ".");
      receiver.onFailure(new ServerException("Purchase flow not started /w error " + launched + "."));
    }
  }
}
