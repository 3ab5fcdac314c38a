/*
 * An achievement resolver that builds an AchievementBody for the given context, with null as its
 * second argument.
 */
package app.account;

import app.view2.Resolvers;

public final class GamePanelProvider extends AchievementScreen.AchievementProviderBase {
   @Override
   public final Resolvers.Lookup resolve2(Resolvers.Cache context) {
      return new AchievementScreen.AchievementBody(context, null);
   }
}
