/*
 * Key type for SettingsPanelBase whose resolver is a new OptionsMenuFactory.
 */
package app.ui5;

import app.view2.Resolvers;

public final class SettingsPanelBaseTypeFactory extends Resolvers.Lookup.TypeKey {
    @Override
    public final Resolvers.Resolver createResolver() {
        return new OptionsMenuFactory();
    }
}
