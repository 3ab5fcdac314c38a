/*
 * When the channel closes, it opens a new CreateClanScreen over the stored session and hands it
 * the stored listener, which CreateClanTask later reaches through the relay.
 */
package app.account3;

import app.account.ListenerHolder;
import app.daemon.ManagerSet;
import app.ui6.Layouts;

public final class InviteJoinAction extends ListenerHolder.NoOpChannelListener {
   public final ManagerSet session;
   public final CreateClanScreen.CreateClanListener target;

   @Override
   public void onClose() {
      CreateClanScreen screen = new CreateClanScreen(session);
      screen.listener = target;
      Layouts.debugOverlay.show(screen);
   }

   public InviteJoinAction(ManagerSet session, CreateClanScreen.CreateClanListener target) {
      this.session = session;
      this.target = target;
   }
}
