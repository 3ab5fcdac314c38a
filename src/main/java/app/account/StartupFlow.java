package app.account;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.game2.GameSettings;
import app.render4.VoidCallback;

/**
 * The sign-in the game runs at startup and again after an update download or a relogin: the
 * account saved in the settings is logged in to the game's servers.
 */
public final class StartupFlow {

   private StartupFlow() {
   }

   /**
    * Logs in the username and password saved in the settings and tells the callback how it went.
    * When adjustClock is set, the server time of the reply sets the client's clock.
    */
   public static void run(final VoidCallback callback, final ManagerSet context, final boolean adjustClock, final Listener listener) {
      GameSettings settings = ((ManagerSetImpl)context).firstPart;
      ((ManagerSetImpl)context).network.userManager.joinLobby(new VoidCallback.MainThreadVoidCallback() {
         @Override
         public final void dispatchSuccess() {
            callback.onSuccess();
         }

         @Override
         public final void dispatchFailure(Exception exception) {
            callback.onFailure(exception);
         }

         @Override
         public final void dispatchProgress(float progress) {
            callback.onProgress(progress);
         }
      }, settings.getLoginUsername(), settings.getLoginPassword(), true, adjustClock);
   }

   /**
    * Listener of a run that waits on the player, such as a relogin.
    */
   public interface Listener {
   }

   /**
    * The session a step of the flow works on.
    */
   public static final class Session {
      public final ManagerSet context;

      public Session(ManagerSet context) {
         this.context = context;
      }
   }

   /**
    * The check that the account logged in again is the one used before.
    */
   public static final class AccountCheck {

      private AccountCheck() {
      }

      /**
       * Told when the check lets the flow go on.
       */
      public interface Listener {
         void proceed();
      }
   }

   /**
    * The update download step: the progress of the flow and the session it runs for.
    */
   public static final class DownloadStep {
      public final Progress progress;
      public final ManagerSet context;

      public DownloadStep(Progress progress, ManagerSet context) {
         this.progress = progress;
         this.context = context;
      }
   }
}
