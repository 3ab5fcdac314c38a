package app.daemon;

/**
 * The managers of one running session of the game, as the screens hold them.
 */
public interface ManagerSet {
}
