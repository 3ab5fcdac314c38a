/*
 * A resolver that builds a new TournamentScreen for each context resolved under the tournament
 * type key.
 */
package app.account;

import app.view2.Resolvers;

public final class TournamentDescriptor extends TournamentDescriptorBase {
   @Override
   public final Resolvers.Lookup resolve2(Resolvers.Cache context) {
      return new TournamentScreen(context);
   }
}
