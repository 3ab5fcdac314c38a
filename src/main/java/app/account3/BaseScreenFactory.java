/*
 * Resolver base that reports UserViewAdapter.FACTORY as its type key.
 */
package app.account3;

import app.view2.Resolvers;

public abstract class BaseScreenFactory implements Resolvers.Resolver {
  @Override
  public final Resolvers.Lookup.TypeKey getType() {
    return UserViewAdapter.FACTORY;
  }
}
