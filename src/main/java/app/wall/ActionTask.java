/*
 * Holds a wall submission until a coin payment is confirmed. On confirmation it passes the stored
 * request and name to the owner, then refreshes the whole inventory. Cancelling does nothing.
 */
package app.wall;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.inventory.purchase.PayWithCoinsPage;
import app.render4.VoidCallback;
import app.wall2.WallCache;

public final class ActionTask
   implements PayWithCoinsPage.PayWithCoinsListener
{
   public final WallPresenter.SubmitListener owner;
   public final WallCache request;
   public final String    name;
   /**
    * This must be a ManagerSetImpl at runtime, because onConfirmed casts it to reach the store's
    * inventory.
    */
   public final ManagerSet context;

   public ActionTask( final WallPresenter.SubmitListener owner, final WallCache request, final String name,
      final ManagerSet context )
   {
      this.owner   = owner;
      this.request = request;
      this.name    = name;
      this.context = context;
   }

   @Override
   public final void onCancelled()
   {
   }

   @Override
   public final void onConfirmed()
   {
      owner.onSubmit( request, name );
      (( ManagerSetImpl ) context).store.getInventory().refreshAll( VoidCallback.DEFAULT );
   }
}
