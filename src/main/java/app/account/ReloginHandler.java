/*
 * An account-check listener that forwards proceed to the startup flow's relogin target when a
 * listener is present, and does nothing when it is null.
 */
package app.account;

public final class ReloginHandler implements StartupFlow.AccountCheck.Listener {
   public final StartupFlow.Listener listener;

   public ReloginHandler(ReloginListener listener) {
      this.listener = listener;
   }

   public final void proceed() {
      StartupFlow.Listener listener = this.listener;
      if (listener != null) {
         ((ReloginListener)listener).target.proceed();
      }
   }
}
