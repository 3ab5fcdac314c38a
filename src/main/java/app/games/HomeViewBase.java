/*
 * Declares the render contract for the legend view and the TYPE key whose resolver, a
 * HomeViewCreator, builds a HomeView when the key is resolved.
 */
package app.games;

import gamesetup.FlagSettings;
import app.view2.PainterDelegate;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;

/**
  The layout-only view state.
  */
public abstract class HomeViewBase extends PainterDelegate.DrawLookup
{
  // Static.

  public static final Lookup.TypeKey TYPE = new Lookup.TypeKey()
  {
    @Override
    public final Resolver createResolver()
      { return new HomeViewCreator(); }
  };



  // API.

  public abstract void render(FlagSettings id);

  public HomeViewBase(Cache c) { super(c); }
}
