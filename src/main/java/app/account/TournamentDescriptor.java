package app.account;

import screens.PanelRegistry;

/**
 * Factory that creates the tournament screen.
 */
public final class TournamentDescriptor extends TournamentDescriptorBase {
   @Override
   public final PanelRegistry.Component create(PanelRegistry.Context context) {
      return new TournamentScreen(context);
   }
}
