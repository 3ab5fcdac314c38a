/*
 * The final getType ties every subclass resolver to RankingBasePage.PAGE_TYPE.
 */
package app.ranking2;

import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;

public abstract class RankingPageType implements Resolver {
    @Override
    public final TypeKey getType() {
        return RankingBasePage.PAGE_TYPE;
    }
}
