package app.account;

import app.view2.Resolvers;

/**
 * Builds the hub panel and passes null as its second argument.
 */
public final class GamePanelProvider extends HubScreen.TrayBase {
   @Override
   public final Resolvers.Lookup resolve2(Resolvers.Cache context) {
      return new HubScreen.HubPanel(context, null);
   }
}
