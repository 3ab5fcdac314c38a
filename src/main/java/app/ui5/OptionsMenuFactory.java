package app.ui5;

import app.view2.Resolvers;

/**
 * Builds settings panel content with no appearance, so its menu takes the theme's padding.
 */
public final class OptionsMenuFactory extends SettingsPanel.SettingsPanelType
{
   @Override
   public final Resolvers.Lookup resolve2(Resolvers.Cache cache)
   {
      return new SettingsPanel.SettingsPanelContent(cache, null);
   }
}
