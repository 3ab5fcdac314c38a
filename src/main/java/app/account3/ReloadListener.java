/*
 * Passes a confirmed coin payment on to the owner's username change. A cancelled payment does
 * nothing, so no change starts.
 */
package app.account3;

import app.inventory.purchase.PayWithCoinsPage;

public final class ReloadListener implements PayWithCoinsPage.PayWithCoinsListener {
    public final ChangeUsernameCallback owner;

    public ReloadListener(ChangeUsernameCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onConfirmed() {
        this.owner.startUsernameChange();
    }

    @Override
    public final void onCancelled() {
    }
}
