package app.inventory.purchase;

import app.render4.VoidCallback;

/**
 * Told when a product has been added to the store.
 */
public abstract class LoadCallback extends VoidCallback {
}
