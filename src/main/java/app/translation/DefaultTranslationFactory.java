package app.translation;

import app.view2.Resolvers;

public final class DefaultTranslationFactory extends TranslateItem.TranslateProvider {


    /**
     * Creates a new TranslateItemView; the cache argument is not used.
     */
    @Override
    public Resolvers.Lookup create(final Resolvers.Cache cache) {
        return new TranslateItem.TranslateItemView();
    }

}
