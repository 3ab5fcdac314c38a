package app.account;

import screens.PanelRegistry;

/**
 * Factory that creates the concrete login dialog panel.
 */
public final class LoginDialogDescriptorImpl extends LoginDialogProvider.LoginDialogDescriptor {
   @Override
   public final PanelRegistry.Component create(PanelRegistry.Context context) {
      return new LoginDialogProvider.LoginDialogPanel(context);
   }
}
