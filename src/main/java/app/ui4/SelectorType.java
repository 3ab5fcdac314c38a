/*
 * Type key, used as FileSelectorBase.TYPE, whose createResolver returns a new ButtonFactory.
 */
package app.ui4;

import app.view2.Resolvers;

public final class SelectorType extends Resolvers.Lookup.TypeKey {
    @Override
    public final Resolvers.Resolver createResolver() {
        return new ButtonFactory();
    }
}
