/*
 * Channel callback queued by ClickHandler. Opening does nothing; closing starts a purchase of the
 * owning row's product from the host store's inventory, passing a NoOpListener.
 */
package app.inventory.purchase;

import app.account.ListenerHolder;
import app.daemon.ManagerSetImpl;

public final class UnlockAction implements ListenerHolder.ChannelListener {

    public final ClickHandler clickHandler;

     public UnlockAction( final ClickHandler clickHandler ) {
        this.clickHandler = clickHandler;
    }

     @Override
     public final void onOpen() {
    }

     @Override
     public final void onClose() {
        ClickHandler handler = this.clickHandler;
        ProductsScreen3.purchaseProduct(
                ((ManagerSetImpl) handler.owner.host).store.getInventory(), new NoOpListener(), null, handler.owner.item.ref
        );
    }
}
