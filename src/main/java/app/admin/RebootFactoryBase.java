/*
 * Resolver base whose final getType binds subclasses to RebootBase.TYPE.
 */
package app.admin;

import app.view2.Resolvers;

public abstract class RebootFactoryBase implements Resolvers.Resolver {
  @Override
  public final Resolvers.Lookup.TypeKey getType() {
    return RebootBase.TYPE;
  }
}
