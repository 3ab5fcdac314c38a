/*
 * Forwards onDone to the owning panel's callback, read at call time, and does nothing while that
 * callback is null.
 */
package app.account;

public final class DelegatingListener implements NotificationsPanel2.BaseNotificationsPresenter.Factory {
   public final NotificationsPanel2 owner;

   public void onDone() {
      NotificationsPanel2.Callback callback = this.owner.callback;
      if (callback != null) {
         callback.onDone();
      }

   }

   public DelegatingListener(NotificationsPanel2 panel) {
      this.owner = panel;
   }
}
