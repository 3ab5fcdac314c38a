package app.ui5;

/**
 * Ties the outcome dialog's look to the menu it draws, so the look can reach the menu's listener.
 */
public final class PurchaseMenuListener implements PurchaseMenu.Dialog.DialogListener {
    public final PurchaseMenu menu;

    public PurchaseMenuListener(final PurchaseMenu menu) {
        this.menu = menu;
    }
}
