/*
 * A resolver that creates the EntryStore behind EntryIndex's StoreHandler type key.
 */
package app.wall;

import app.view2.Resolvers;

public final class StoreFactory extends EntryIndex.TypeProvider
{
   @Override
   public final Resolvers.Lookup resolve2( final Resolvers.Cache globals )
   {
      return new EntryIndex.EntryStore( globals );
   }
}
