package app.account;

import screens.PanelRegistry;

/**
 * Registry type for the announcements screen.
 */
public final class AnnouncementsScreenType extends PanelRegistry.Component.Type {
   @Override
   public final PanelRegistry.Factory createFactory() {
      return new AnnouncementsDescriptor();
   }
}
