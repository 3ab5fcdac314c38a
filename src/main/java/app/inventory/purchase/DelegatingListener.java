package app.inventory.purchase;

/**
 * Purchase view adapter that only keeps a reference to its source screen.
 */
public final class DelegatingListener implements InventoryBuyScreen.Panel.PurchaseView {

    public final InventoryBuyScreen source;

    public DelegatingListener( InventoryBuyScreen source ) {
        this.source = source;
    }
}
