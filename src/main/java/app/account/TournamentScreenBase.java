package app.account;

import app.daemon.ManagerSet;
import app.account.SessionFactory;
import screens.PanelController;
import screens.PanelRegistry;

/**
 * Tournament screen contract, and the registry type used to look it up.
 */
public abstract class TournamentScreenBase extends PanelController.Panel {
   public static final TournamentScreenType TYPE = new TournamentScreenType();

   public TournamentScreenBase(PanelRegistry.Context context) {
      super(context);
   }

   /**
    * Must be called before show, which reads the context.
    */
   public abstract void setContext(ManagerSet context);
}
