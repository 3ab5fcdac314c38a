package app.translation;

import app.view2.Resolvers;

/**
 * Type key whose resolver is TranslationStateFactory.
 */
public final class TranslationEditorType extends Resolvers.Lookup.TypeKey {
    @Override
    public final Resolvers.Resolver createResolver() {
        return new TranslationStateFactory();
    }
}
