/*
 * Returns a new GameInfoPage.GameInfoPanel per call, built from the supplied cache only.
 */
package app.factory;

import app.ui.GameInfoPage;
import app.view2.Resolvers;

public final class ViewFactory19 extends GameInfoPage.GameInfoProvider {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new GameInfoPage.GameInfoPanel(cache);
    }
}
