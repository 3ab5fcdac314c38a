/*
 * Factory that returns a new ScreenBindingBase.Binding for each lookup without using the passed
 * cache.
 */
package app.account3;

import app.view2.Resolvers;

public final class ScreenBindingFactory extends ScreenBindingBase.Factory {
   @Override
   public final Resolvers.Lookup createLookup(Resolvers.Cache cache) {
      return new ScreenBindingBase.Binding();
   }
}
