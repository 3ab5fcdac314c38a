package app.account;

import screens.PanelRegistry;

/**
 * Registry type whose factory creates the login dialog descriptor.
 */
public final class LoginDialogType extends PanelRegistry.Component.Type {
   @Override
   public final PanelRegistry.Factory createFactory() {
      return new LoginDialogDescriptorImpl();
   }
}
