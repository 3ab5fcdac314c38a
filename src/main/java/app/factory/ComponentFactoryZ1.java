package app.factory;

import app.account.AccountSettingsPage;
import app.view2.Resolvers;

/**
 * Supplies AccountSettings views that are built from the cache alone, making a new one on every
 * call.
 */
public final class ComponentFactoryZ1 extends AccountSettingsPage.AccountPageFactoryBase {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new AccountSettingsPage.AccountSettingsView(cache);
   }
}
