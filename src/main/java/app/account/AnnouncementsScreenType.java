/*
 * A type key whose resolver factory returns an AnnouncementsDescriptor, linking the key to screen
 * construction.
 */
package app.account;

import app.view2.Resolvers;

public final class AnnouncementsScreenType extends Resolvers.Lookup.TypeKey {
   @Override
   public final Resolvers.Resolver createResolver() {
      return new AnnouncementsDescriptor();
   }
}
