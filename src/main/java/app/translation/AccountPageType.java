/*
 * Type key whose createResolver supplies a new TranslationGuideFactory for AccountPageBase.TYPE.
 */
package app.translation;

import app.view2.Resolvers;

public final class AccountPageType extends Resolvers.Lookup.TypeKey {
    @Override
    public final Resolvers.Resolver createResolver() {
        return new TranslationGuideFactory();
    }
}
