package app.account;

import screens.PanelRegistry;

/**
 * Binds its factories to the tournament screen type.
 */
public abstract class TournamentDescriptorBase implements PanelRegistry.Factory {
   @Override
   public final PanelRegistry.Component.Type getType() {
      return TournamentScreenBase.TYPE;
   }
}
