/*
 * A PurchaseView that only stores the InventoryBuyScreen passed to its constructor.
 */
package app.inventory.purchase;

public final class DelegatingListener implements InventoryBuyScreen.PurchasePresenter.PurchaseView {

    public final InventoryBuyScreen source;

    public DelegatingListener( InventoryBuyScreen source ) {
        this.source = source;
    }
}
