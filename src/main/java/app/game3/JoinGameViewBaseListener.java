package app.game3;

/**
 * Links a join game view back to its screen, whose result listener the view's callbacks reach.
 */
final class JoinGameViewBaseListener implements JoinGameScreen.JoinGameBase.JoinGameMarker {
    final JoinGameScreen outer;

    JoinGameViewBaseListener(final JoinGameScreen outer) {
        this.outer = outer;
    }
}
