package app.account;

import app.view2.Resolvers;

/**
 * Lookup types of the settings screen: the actions a settings control calls back after it stores a value.
 */
public final class SettingsScreen {
    private SettingsScreen() {
    }

    /**
     * Actions of the settings screen; refresher is the view rebuilt after a stored change.
     */
    public static final class SettingsActions extends Resolvers.Lookup {
        public static final Resolvers.Lookup.TypeKey KEY = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new ActionProvider();
            }
        };

        public Refresher refresher;

        public SettingsActions() {
            super(Resolvers.sharedCache);
        }
    }

    public abstract static class SettingsBase implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return SettingsActions.KEY;
        }
    }
}
