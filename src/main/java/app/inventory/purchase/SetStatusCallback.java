package app.inventory.purchase;

import app.render4.Callback;

/**
 * Receives the result of setting a product's status.
 */
public abstract class SetStatusCallback extends Callback<Boolean> {
}
