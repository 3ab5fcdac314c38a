/*
 * The concrete login dialog resolver, which creates a new LoginDialogPanel for each context it is
 * asked to resolve.
 */
package app.account;

import app.view2.Resolvers;

public final class LoginDialogDescriptorImpl extends LoginDialogProvider.LoginDialogDescriptor {
   @Override
   public final Resolvers.Lookup resolve2(Resolvers.Cache context) {
      return new LoginDialogProvider.LoginDialogPanel(context);
   }
}
