/*
 * Resolves tooltip content for a game's details from the cache, passing null as the second
 * argument.
 */
package app.account;

import app.view2.Resolvers;

public final class ScreenProvider extends GameDetailsTooltip.TooltipTypeProvider {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new GameDetailsTooltip.Content(cache, null);
    }
}
