/*
 * Resolver for ContentBase.factory that builds an AccountScreen.Content with null sprites.
 */
package app.account;

import app.view2.Resolvers;

public final class DefaultContentFactory extends AccountScreen.ContentFactory {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new AccountScreen.Content(cache, null);
   }
}
