package app.ui5;

import app.ui2.ResultScreen;

/**
 * Ties a result screen to the outcome dialog that shows it.
 */
public final class DialogCallback implements ResultScreen.ResultListener {
    public final PurchaseMenu.Dialog owner;

    public DialogCallback(final PurchaseMenu.Dialog owner) {
        this.owner = owner;
    }
}
