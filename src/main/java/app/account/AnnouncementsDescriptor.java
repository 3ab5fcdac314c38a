package app.account;

import screens.PanelRegistry;

/**
 * Factory that creates the announcements screen.
 */
public final class AnnouncementsDescriptor extends AnnouncementsDescriptorBase {
   @Override
   public final PanelRegistry.Component create(PanelRegistry.Context context) {
      return new AnnouncementsScreen(context);
   }
}
