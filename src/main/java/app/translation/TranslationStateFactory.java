/*
 * Resolver that returns a new PhraseListPanel.EditorContent on each call and ignores the cache it
 * is given.
 */
package app.translation;

import app.view2.Resolvers;

public final class TranslationStateFactory extends PhraseListPanel.EditorFactoryBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new PhraseListPanel.EditorContent();
    }
}
