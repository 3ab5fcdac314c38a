/*
 * Resolves the chess step to a model without a game context, whose piece images then load
 * asynchronously.
 */
package app.chess;

import app.view2.Resolvers;

public final class ChessModelFactory extends ChessScreen.ChessStepFactory {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache context) {
        return new ChessScreen.ChessModel(null);
    }
}
