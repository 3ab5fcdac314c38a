/*
 * Create-game action that only keeps a reference to the CreateGameScreen it was built for.
 */
package app.game3;

public final class CacheListener implements CreateGameScreen.CreateGameState.CreateGameAction {
    public final CreateGameScreen screen;

    public CacheListener(CreateGameScreen screen) {
        this.screen = screen;
    }
}
