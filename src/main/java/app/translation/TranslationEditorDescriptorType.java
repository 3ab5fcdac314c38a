/*
 * Type key for the translation editor; each createResolver call returns a new
 * TranslationEditorFactory.
 */
package app.translation;

import app.view2.Resolvers;

public final class TranslationEditorDescriptorType extends Resolvers.Lookup.TypeKey {
    @Override
    public final Resolvers.Resolver createResolver() {
        return new TranslationEditorFactory();
    }
}
