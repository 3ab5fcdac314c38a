package app.inventory.purchase;

import app.render4.VoidCallback;

/**
 * Told when a listing or settings request on a pricing plan is done.
 */
public abstract class PurchaseActionCallback extends VoidCallback {
}
