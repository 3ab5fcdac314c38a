package app.account;

import screens.PanelRegistry;

/**
 * Registry type for the tournament screen.
 */
public final class TournamentScreenType extends PanelRegistry.Component.Type {
   @Override
   public final PanelRegistry.Factory createFactory() {
      return new TournamentDescriptor();
   }
}
