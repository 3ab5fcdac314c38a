package app.inventory.purchase;

/**
 * The player's inventory screen: its rows open purchases, and its listener is told when one
 * completes or when the inventory shown has to be refreshed.
 */
public final class InventoryScreen {

    public Listener listener;

    public final InventoryRefresher refresher;

    public InventoryScreen() {
        this.refresher = new InventoryRefresher(this);
    }

    /**
     * Told when a purchase started from the screen completes, and when the screen has to be
     * refreshed.
     */
    public interface Listener {

        void onPurchaseCompleted();

        void onChange();
    }

    /**
     * One row of the screen; it leads back to the screen that holds it.
     */
    public static final class Row {

        public final InventoryScreen owner;

        public Row(final InventoryScreen owner) {
            this.owner = owner;
        }
    }
}
