/*
 * A resolver that builds a new AnnouncementsScreen for the given cache context whenever the
 * announcements type is looked up.
 */
package app.account;

import app.view2.Resolvers;

public final class AnnouncementsDescriptor extends AnnouncementsDescriptorBase {
   @Override
   public final Resolvers.Lookup resolve2(Resolvers.Cache context) {
      return new AnnouncementsScreen(context);
   }
}
