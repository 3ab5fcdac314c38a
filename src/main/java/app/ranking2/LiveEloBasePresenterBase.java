/*
 * Resolver base whose final getType reports LiveEloBasePresenter.TYPE for every subclass.
 */
package app.ranking2;

import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;

public abstract class LiveEloBasePresenterBase implements Resolver{
	  
	@Override
	public final Lookup.TypeKey getType(){
		return LiveEloBasePresenter.TYPE;
	}
}
