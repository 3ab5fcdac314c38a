/*
 * Builds a fresh TextScreenContent from the given cache, with null decoration.
 */
package app.ui5;

import app.view2.Resolvers;

public final class TextScreenCreator extends TextScreen.TextScreenType {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache factory) {
        return new TextScreen.TextScreenContent(factory, null);
    }
}
