/*
 * An abstract announcements screen that holds the static type key used to look it up in resolver
 * caches; subclasses implement load to show a wall record.
 */
package app.account;

import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.wall2.WallCache;

public abstract class AnnouncementsScreenBase extends PainterDelegate.DrawLookup {
   public static final AnnouncementsScreenType TYPE = new AnnouncementsScreenType();

   public AnnouncementsScreenBase(Resolvers.Cache context) {
      super(context);
   }

   public abstract void load(WallCache record);
}
