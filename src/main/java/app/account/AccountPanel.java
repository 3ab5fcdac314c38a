/*
 * Fills the provider's vertical column with two rows: a settings menu bound to the player settings
 * of the given manager set, then the given options panel. Provider owns that column and hands it
 * out as the delegate's target, and its nested key type makes resolvers that build a new Provider
 * for a cache.
 */
package app.account;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.layout2.WeightedLinearLayout;
import app.options.GameOptionsPanel;
import app.settings.PlayerSettings;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import ui.layout.Orientation;

/**
 * Settings panel: the player's application settings above the given game options.
 */
public final class AccountPanel extends ViewDelegate<AccountPanel.Provider> {
    public Listener listener;

    public AccountPanel(final Provider provider, final ManagerSet manager, final GameOptionsPanel options, final boolean flag) {
        super(provider);
        // The manager set must be a ManagerSetImpl; any other set fails this cast.
        final PlayerSettings settings = ((ManagerSetImpl) manager).firstPart;
        // Clearing first means a provider reused by another panel ends up holding only this
        // panel's two rows.
        provider.content.removeAllChildren();
        provider.content.addLastChild(new SettingsMenu((SettingsMenu.Bindings) provider.resolve(SettingsMenu.Bindings.KEY), settings), false);
        provider.content.addLastChild(options, false);
    }

    /**
     * Receives the panel's events; every callback is optional.
     */
    public interface Listener {
    }

    /**
     * Lookup holding the panel's column.
     */
    public static final class Provider extends ViewDelegate.ChildLookup {
        public static final PlaceholderProviderFactory factoryKey = new PlaceholderProviderFactory();

        public final WeightedLinearLayout content = new WeightedLinearLayout(Orientation.VERTICAL, 2);

        public Provider(final Resolvers.Cache cache) {
            super(cache);
        }

        @Override
        public final ContainerWidget getTarget() {
            return content;
        }

        public static final class PlaceholderProviderFactory extends Resolvers.Lookup.TypeKey {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new Resolvers.Resolver() {
                    @Override
                    public final Resolvers.Lookup.TypeKey getType() {
                        // Every resolver reports the one static key, so lookups by factoryKey
                        // reach this resolver.
                        return factoryKey;
                    }

                    @Override
                    public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
                        return new Provider(cache);
                    }
                };
            }
        }
    }
}
