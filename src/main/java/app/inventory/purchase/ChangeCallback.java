package app.inventory.purchase;

import app.render4.Callback;

/**
 * Receives whether the store's change notice was taken.
 */
public abstract class ChangeCallback extends Callback<Boolean> {
}
