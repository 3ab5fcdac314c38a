/*
 * Ignores dismiss and complete events; UnlockAction passes one to purchaseProduct.
 */
package app.inventory.purchase;

public final class NoOpListener implements ProductsScreen3.ProductsListener {

     public NoOpListener() {}

     @Override
     public final void onDismiss() {}

     @Override
     public final void onComplete() {}
}
