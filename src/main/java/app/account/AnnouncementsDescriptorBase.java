/*
 * Binds the announcements resolvers to the shared AnnouncementsScreenBase type key, so subclasses
 * only supply construction.
 */
package app.account;

import app.view2.Resolvers;

public abstract class AnnouncementsDescriptorBase implements Resolvers.Resolver {
   @Override
   public final Resolvers.Lookup.TypeKey getType() {
      return AnnouncementsScreenBase.TYPE;
   }
}
