/*
 * Resolver for the scoreboard content type; each resolve2 call builds a new ScoreboardContent on
 * the given cache.
 */
package app.ui2;

import app.view2.Resolvers;

public final class ScoreboardContentFactory extends ScoreboardPanel.ScoreboardContentDescriptor {
    @Override public final Resolvers.Lookup resolve2(Resolvers.Cache c_) {
        return new ScoreboardPanel.ScoreboardContent(c_);
    }
}
