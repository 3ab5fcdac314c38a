/*
 * Resolver that builds an AchievementScreen.AchievementBody for the given cache, with null as its
 * second argument.
 */
package app.awards;

import app.account.AchievementScreen;
import app.view2.Resolvers;

public final class AwardListFactory extends AchievementScreen.AchievementProviderBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new AchievementScreen.AchievementBody(cache, null);
    }
}
