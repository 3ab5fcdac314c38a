package app.inventory.purchase;

import app.render4.Callback;

/**
 * Receives the texts answered for entries added to the store.
 */
public abstract class ClipboardCallback extends Callback<String[]> {
}
