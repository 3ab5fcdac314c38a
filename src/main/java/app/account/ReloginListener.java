package app.account;

/**
 * Listener of a relogin: the account check either lets the interrupted work go on or cancels it.
 */
public final class ReloginListener implements StartupFlow.Listener {
   public final Target target;

   public ReloginListener(Target target) {
      this.target = target;
   }

   /**
    * The work that waits for the relogin.
    */
   public interface Target {
      /**
       * The account was checked; the work goes on.
       */
      void proceed();

      /**
       * The relogin failed; the work is given up.
       */
      void cancel();
   }
}
