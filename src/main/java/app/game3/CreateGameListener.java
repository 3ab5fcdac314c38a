package app.game3;

/**
 * Receives the result of a create game screen.
 */
public interface CreateGameListener {
}
