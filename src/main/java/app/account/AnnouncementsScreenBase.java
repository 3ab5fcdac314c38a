package app.account;

import screens.PanelController;
import screens.PanelRegistry;
import session.SessionRecord;

/**
 * Announcements screen contract, and the registry type used to look it up.
 */
public abstract class AnnouncementsScreenBase extends PanelController.Panel {
   public static final AnnouncementsScreenType TYPE = new AnnouncementsScreenType();

   public AnnouncementsScreenBase(PanelRegistry.Context context) {
      super(context);
   }

   /**
    * Fills the screen from the given session record.
    */
   public abstract void load(SessionRecord record);
}
