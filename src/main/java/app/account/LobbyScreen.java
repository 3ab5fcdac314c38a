package app.account;

/**
 * Lobby of a game; its setup phase picks the page the setup/watch screen shows.
 */
public final class LobbyScreen {

    /**
     * Phase of a game's lobby: no page yet, the setup page, or the watch page.
     */
    public enum SetupPhase {
        NONE,
        SETUP,
        WATCH
    }
}
