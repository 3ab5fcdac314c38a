/*
 * A type key whose resolver factory returns a TournamentDescriptor, which constructs the
 * tournament screen.
 */
package app.account;

import app.view2.Resolvers;

public final class TournamentScreenType extends Resolvers.Lookup.TypeKey {
   @Override
   public final Resolvers.Resolver createResolver() {
      return new TournamentDescriptor();
   }
}
