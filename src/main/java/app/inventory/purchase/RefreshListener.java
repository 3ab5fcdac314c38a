/*
 * On each text field activation, casts the offer form's host to RootEnabledListener and calls
 * onRootEnabled, so that host must implement that interface.
 */
package app.inventory.purchase;

import app.menu3.TextField;

public final class RefreshListener extends TextField.ActionAdapter {

    public final OfferEditor.OfferForm owner;

 public RefreshListener( final OfferEditor.OfferForm owner2 ) {
      this.owner = owner2;
    }

     @Override
     public final void onActivate() {
        ((app.inventory.purchase.RootEnabledListener)this.owner.host).onRootEnabled();
    }
}
