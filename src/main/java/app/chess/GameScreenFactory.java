/*
 * Resolver that builds a new GameScreen on each resolve2 call.
 */
package app.chess;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class GameScreenFactory extends ChessScreen2.ScreenFactory {

    @Override
    public Lookup resolve2(Cache registry) {
        return new ChessScreen2.GameScreen();
    }

}
