/*
 * Type key whose createResolver returns a new LiveEloPresenterFactory on each call.
 */
package app.ranking2;

import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;

public final class LiveEloPresenterType extends Lookup.TypeKey{

	@Override //app.view2.Resolvers.Lookup.TypeKey
	public final Resolver createResolver(){
		return new LiveEloPresenterFactory();
	}
}
