/*
 * Resolver that creates a new ContactListPage.ContactListModel without using the cache it is
 * passed.
 */
package app.account3;

import app.view2.Resolvers;

public final class ListScreenFactory extends ContactListPage.ContactListPageBase {
   @Override
   public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new ContactListPage.ContactListModel();
   }
}
