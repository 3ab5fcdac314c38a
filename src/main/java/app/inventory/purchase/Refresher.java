package app.inventory.purchase;

/**
 * Products panel listener: when the products dialog is closed, tells the screen's listener that it
 * was dismissed.
 */
public final class Refresher implements ProductsScreen3.ProductsScreenBase.Listener {

    public final ProductsScreen3 screen;

    public Refresher(final ProductsScreen3 screen) {
        this.screen = screen;
    }

    public final void onChange() {
        // With no listener, nobody is told.
        if (screen.listener != null) {
            screen.listener.onDismiss();
        }
    }
}
