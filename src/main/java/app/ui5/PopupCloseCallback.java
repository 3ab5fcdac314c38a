package app.ui5;

import ui.menu.MenuBase;

/**
 * Action of a settings panel's menu: once the menu has run its own action, the panel's optional
 * run callback is called.
 */
public final class PopupCloseCallback implements MenuBase.OnActionListener
{
   public final SettingsPanel.SettingsPanelOptions options;

   public PopupCloseCallback(SettingsPanel.SettingsPanelOptions options)
   {
      this.options = options;
   }

   @Override
   public final void onAction()
   {
      SettingsPanel.SettingsPanelListener listener = options.panel.listener;
      if (listener != null)
      {
         listener.run();
      }
   }
}
