package app.inventory.purchase;

/**
 * Purchase screen listener of an inventory row; the outcome of the purchase reaches the row's
 * screen through it.
 */
public final class CancelListener implements InventoryBuyScreen.PurchaseListener {

    public final InventoryScreen.Row context;

    public CancelListener(final InventoryScreen.Row context) {
        this.context = context;
    }
}
