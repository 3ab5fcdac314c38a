/*
 * A resolver that creates a SessionEntry.Store lookup over the given globals cache.
 */
package app.wall;

import app.view2.Resolvers;

public final class SessionFactory extends SessionEntry.Provider
{
   @Override
   public final Resolvers.Lookup resolve2( final Resolvers.Cache globals )
   {
      return new SessionEntry.Store( globals );
   }
}
