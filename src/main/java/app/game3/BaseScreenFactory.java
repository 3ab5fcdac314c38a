/*
 * Base resolver that files every product under the BaseRowView type key.
 */
package app.game3;

import app.view2.Resolvers;

public abstract class BaseScreenFactory
  implements Resolvers.Resolver
{
  @Override
  public final Resolvers.Lookup.TypeKey getType()
  {
    return BaseRowView.FACTORY;
  }
}
