/*
 * Resolver that builds a new AwardsPanelImpl for AwardsPanelBase.TYPE and ignores the cache it is
 * given.
 */
package app.awards;

import app.view2.Resolvers;

public final class AwardsPanelCreator extends AwardsPanel.AwardsPanelFactory {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new AwardsPanel.AwardsPanelImpl();
    }
}
