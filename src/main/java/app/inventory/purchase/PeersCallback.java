package app.inventory.purchase;

import app.render4.Callback;
import app.account2.StoreProduct;

/**
 * Receives the product reference answered for a product type.
 */
public abstract class PeersCallback extends Callback.MainThreadCallback<StoreProduct.ProductRef> {
}
