package app.inventory.purchase;

import app.render4.VoidCallback;

/**
 * Told when a description has been set.
 */
public abstract class DescriptionCallback extends VoidCallback {
}
