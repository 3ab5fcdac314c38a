package app.chat;

import app.view2.Resolvers;

public final class ItemTreeFactory extends ItemTree.ItemTypeBase
{
  @Override
  public Resolvers.Lookup resolve2(Resolvers.Cache paramCache)
  {
    return new ItemTree.ItemTreeImpl(Resolvers.sharedCache);
  }
}
