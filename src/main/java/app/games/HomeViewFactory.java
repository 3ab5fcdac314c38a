/*
 * Ties subclass resolvers such as HomeViewCreator to HomeViewBase's TYPE key.
 */
package app.games;

import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;

/** Resolver for {@link HomeView}. */

public abstract class HomeViewFactory implements Resolver
{
  @Override public final Lookup.TypeKey getType() { return HomeViewBase.TYPE; }
}
