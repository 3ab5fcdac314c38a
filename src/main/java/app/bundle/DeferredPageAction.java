package app.bundle;

import app.render4.ProgressListener;
import app.account.ListenerHolder.NoOpChannelListener;
import app.inventory.purchase.ProductsScreen3;
import app.inventory.purchase.ProductsScreen3.ProductsListener;
import app.daemon.ManagerSetImpl;
import app.account2.Inventory.Requirement;

/** Finishes once closed, opening the products screen first if an inventory entry is pending. */
public final class DeferredPageAction extends NoOpChannelListener
{
    /** The page. */
    public final BundleInspectPage.Page page;
    /** The callback. */
    public final ProgressListener callback;
    
    /** @param inspectPage The page.
     * @param progressListener The callback. */
    public DeferredPageAction(BundleInspectPage.Page inspectPage, ProgressListener progressListener)
    {
        page = inspectPage;
        callback = progressListener;
    }
  
    @Override
    public final void onClose()
    {
        BundleInspectPage.Page current = page;
        // Casts to ManagerSetImpl to read the pending inventory; null means nothing to buy.
        Requirement inventory = ((ManagerSetImpl)current.managers).store.findRecoverable();
        if (inventory == null)
        {
            // Nothing to do.
            callback.onDone();
        }
        else
        {
            // Prepare products listener.
            ProductsListener productsListener = new ProductsListener()
            {
                @Override
                public final void onComplete()
                {
                    // No action.
                }

                @Override
                public final void onDismiss()
                {
                    // Only dismissing the products screen finishes; onComplete alone does not call
                    // onDone.
                    callback.onDone();
                }
            };
            
            // Open products screen.
            ProductsScreen3.purchaseProduct(
                ((ManagerSetImpl)current.managers).store.getInventory(), 
                productsListener, inventory.productId, inventory.products);
        }
    }
}
