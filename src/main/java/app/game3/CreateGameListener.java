package app.game3;

/**
 * Receives the result of a create game screen.
 */
public interface CreateGameListener {
    /** The checks passed: the game is created in the given room. */
    void onCreate(game.room.GameRoom room);
}
