/*
 * resolve2 builds a new AccountScreen.Content from the cache and passes null as its second
 * argument on every call.
 */
package app.factory;

import app.account.AccountScreen;
import app.view2.Resolvers;

public final class ComponentFactoryZ1 extends AccountScreen.ContentFactory {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new AccountScreen.Content(cache, null);
   }
}
