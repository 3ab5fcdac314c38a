/*
 * Resolver that builds a RebootPage bound to the cache given to resolve2.
 */
package app.admin;

import app.view2.Resolvers;

public final class RebootPageFactory extends RebootFactoryBase {

  @Override
  public final Resolvers.Lookup resolve2(Resolvers.Cache session) {
    return new RebootPage(session);
  }
}
