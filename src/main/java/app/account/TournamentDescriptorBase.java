/*
 * Ties tournament resolvers to the TournamentScreenBase type key, so subclasses only construct the
 * screen.
 */
package app.account;

import app.view2.Resolvers;

public abstract class TournamentDescriptorBase implements Resolvers.Resolver {
   @Override
   public final Resolvers.Lookup.TypeKey getType() {
      return TournamentScreenBase.TYPE;
   }
}
