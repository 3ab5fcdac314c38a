/*
 * Resolver for ItemHolder.TYPE that builds a new ItemTreeImpl on the shared resolver cache.
 */
package app.chat;

import app.view2.Resolvers;

public final class ItemTreeFactory extends ItemTree.ItemTypeBase
{
  @Override
  public Resolvers.Lookup resolve2(Resolvers.Cache cache)
  {
    return new ItemTree.ItemTreeImpl(Resolvers.sharedCache);
  }
}
