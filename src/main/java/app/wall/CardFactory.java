/*
 * Resolver for the wall card type; each resolve builds a new CardHolder on the given cache.
 */
package app.wall;

import app.view2.Resolvers;

/**
 * Factory for wall card views.
 */
public final class CardFactory extends WallCard.CardType {
    @Override
    public Resolvers.Lookup resolve2(
            Resolvers.Cache cache
    ) {
        return new WallCard.CardHolder(cache);
    }
}
