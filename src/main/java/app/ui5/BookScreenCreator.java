/*
 * Builds a fresh BookScreenContent from the cache, passing null as decoration.
 */
package app.ui5;

import app.view2.Resolvers;

public final class BookScreenCreator extends BookScreen.BookScreenType {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache factory) {
        return new BookScreen.BookScreenContent(factory, null);
    }
}
