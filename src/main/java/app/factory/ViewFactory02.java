/*
 * Holds no state, and resolve2 returns a new GameInfoScreen.GameInfoPanel built only from the
 * cache argument.
 */
package app.factory;

import app.game3.GameInfoScreen;
import app.view2.Resolvers;

public final class ViewFactory02 extends GameInfoScreen.GameInfoTypeBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new GameInfoScreen.GameInfoPanel(cache);
    }
}
