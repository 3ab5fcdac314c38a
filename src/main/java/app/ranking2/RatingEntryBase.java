/*
 * Abstract view state for one rating entry. Implementations are bound in one call with a reference
 * record, its rating and a rank label. The FACTORY key hands out a new RankingPanelFactory
 * resolver each time createResolver is called.
 */
package app.ranking2;

import app.session4.Rating;
import app.session4.ReferenceRecord;
import app.view2.PainterDelegate;
import app.view2.Resolvers;

public abstract class RatingEntryBase extends PainterDelegate.DrawLookup {
    /**
     * Shared type key; resolving it through a cache yields a RankingPanelFactory resolver.
     */
    public static final Resolvers.Lookup.TypeKey FACTORY = new Resolvers.Lookup.TypeKey() {
        @Override
        public final Resolvers.Resolver createResolver() {
            return new RankingPanelFactory();
        }
    };

    public RatingEntryBase(Resolvers.Cache cache) {
        super(cache);
    }

    public abstract void bind(ReferenceRecord _record, Rating _rating, String _rankLabel);
}
