/*
 * Base for the ranking guide page, which is drawn through a painter. Its PAGE_TYPE key creates
 * RankingGuideFactory resolvers, and subclasses must accept the session's manager set through
 * setSession.
 */
package app.ranking2;

import app.daemon.ManagerSet;
import app.view2.PainterDelegate;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;

public abstract class RankingBasePage extends PainterDelegate.DrawLookup {
    public static final Lookup.TypeKey PAGE_TYPE = new TypeKey() {
        @Override
        public final Resolver createResolver() {
            return new RankingGuideFactory();
        }
    };

    public RankingBasePage(Cache cache) {
        super(cache);
    }

    public abstract void setSession(ManagerSet managers);
}
