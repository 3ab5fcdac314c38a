/*
 * Base resolver whose single method fixes its registration to the GameMenuBase type key.
 */
package app.ui5;

import app.view2.Resolvers;

public abstract class AbstractViewType implements Resolvers.Resolver
{
   @Override
   public final Resolvers.Lookup.TypeKey getType()
   {
      return GameMenu.GameMenuBase.TYPE;
   }
}
