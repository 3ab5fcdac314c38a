package app.account;

import screens.PanelRegistry;

/**
 * Factory that builds the tournament panel implementation for its registered type.
 */
public final class TournamentPanelProvider extends TournamentPanel.DescriptorBase {
   @Override
   public final PanelRegistry.Component create(PanelRegistry.Context context) {
      return new TournamentPanel.PanelImpl(context);
   }
}
