/*
 * Type key for the translation panel; each createResolver call returns a new
 * TranslationViewFactory.
 */
package app.translation;

import app.view2.Resolvers;

public final class TranslationPanelDescriptorType extends Resolvers.Lookup.TypeKey {
    @Override
    public final Resolvers.Resolver createResolver() {
        return new TranslationViewFactory();
    }
}
