package app.account;

import screens.PanelRegistry;

/**
 * Binds its factories to the announcements screen type.
 */
public abstract class AnnouncementsDescriptorBase implements PanelRegistry.Factory {
   @Override
   public final PanelRegistry.Component.Type getType() {
      return AnnouncementsScreenBase.TYPE;
   }
}
