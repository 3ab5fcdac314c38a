package app.account;

import screens.PanelRegistry;

/**
 * Builds the hub panel and passes null as its second argument.
 */
public final class GamePanelProvider extends HubScreen.TrayBase {
   @Override
   public final PanelRegistry.Component create(PanelRegistry.Context context) {
      return new HubScreen.HubPanel(context, null);
   }
}
