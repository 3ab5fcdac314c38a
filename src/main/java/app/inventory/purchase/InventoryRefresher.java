package app.inventory.purchase;

/**
 * Inventory screen refresher: tells the screen's listener that the inventory shown has changed.
 */
public final class InventoryRefresher {

    public final InventoryScreen screen;

    public InventoryRefresher(final InventoryScreen screen) {
        this.screen = screen;
    }

    public final void onChange() {
        // With no listener, nobody is told.
        if (screen.listener != null) {
            screen.listener.onChange();
        }
    }
}
