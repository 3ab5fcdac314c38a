/*
 * A second tournament resolver; like TournamentDescriptor, it builds a new TournamentScreen for
 * the context.
 */
package app.account;

import app.view2.Resolvers;

public final class TournamentPanelProvider extends TournamentDescriptorBase {
   @Override
   public final Resolvers.Lookup resolve2(Resolvers.Cache context) {
      return new TournamentScreen(context);
   }
}
