/*
 * The type key for the login dialog; its resolver factory returns LoginDialogDescriptorImpl.
 */
package app.account;

import app.view2.Resolvers;

public final class LoginDialogType extends Resolvers.Lookup.TypeKey {
   @Override
   public final Resolvers.Resolver createResolver() {
      return new LoginDialogDescriptorImpl();
   }
}
