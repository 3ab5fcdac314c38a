/*
 * Resolver base whose final getType ties every subclass to AdminGuideBase.TYPE.
 */
package app.admin;

import app.view2.Resolvers;

public abstract class AdminGuideFactoryBase implements Resolvers.Resolver {
  @Override
  public final Resolvers.Lookup.TypeKey getType() {
    return AdminGuideBase.TYPE;
  }
}
