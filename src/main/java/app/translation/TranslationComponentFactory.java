/*
 * Base resolver for the translation panel: each subclass reports
 * TranslationPanelDescriptor.INSTANCE as its type and supplies only resolve2.
 */
package app.translation;

import app.view2.Resolvers;

public abstract class TranslationComponentFactory implements Resolvers.Resolver {

    @Override
    public final Resolvers.Lookup.TypeKey getType() {
        return TranslationPanelDescriptor.INSTANCE;
    }
}
