/*
 * Resolver that builds a new AdminGuideScreen bound to the cache passed to resolve2.
 */
package app.admin;

import app.view2.Resolvers;

public final class AdminGuideFactory extends AdminGuideFactoryBase {

  public AdminGuideFactory() {
  }

  @Override
  public final Resolvers.Lookup resolve2(Resolvers.Cache session) {
    return new AdminGuideScreen(session);
  }
}
