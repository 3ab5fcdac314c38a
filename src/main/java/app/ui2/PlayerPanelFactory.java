/*
 * Resolver for the player panel type; each resolve2 call builds a new PlayerPanelImpl on the given
 * cache.
 */
package app.ui2;

import app.view2.Resolvers;

public final class PlayerPanelFactory extends PlayerPanel.PlayerPanelDescriptor {
    @Override public final Resolvers.Lookup resolve2(Resolvers.Cache c_) {
        return new PlayerPanel.PlayerPanelImpl(c_);
    }
}
