/*
 * Resolver that builds a new RankingsWindowOpener from the given cache on each resolve2 call.
 */
package app.ranking2;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class LiveEloPresenterFactory extends LiveEloBasePresenterBase{

	@Override //app.view2.Resolvers.Resolver
	public final Lookup resolve2(Cache resolver){
		return new RankingsWindowOpener(resolver);
	}
}
