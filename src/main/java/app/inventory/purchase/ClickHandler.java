/*
 * Queues an UnlockAction on the owning row's host when the row's dropdown toggle deactivates. That
 * action starts the product purchase once its channel closes, so the host must already have been
 * set by VoucherRowImpl.bind.
 */
package app.inventory.purchase;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.menu3.Dropdown;

public final class ClickHandler extends Dropdown.ToggleAdapter {

    public final VoucherRow.VoucherRowImpl owner;

 public ClickHandler( final VoucherRow.VoucherRowImpl owner ) {
        this.owner = owner;
    }

     @Override
     public final void onDeactivate() {
        final VoucherRow.VoucherRowImpl row = this.owner;
        final ManagerSet set = row.host;
        final UnlockAction unlockAction = new UnlockAction( this );
        ((ManagerSetImpl) set).enqueue( unlockAction, true );
    }
}
