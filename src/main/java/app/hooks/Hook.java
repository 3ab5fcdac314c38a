package app.hooks;

/**
 * Something the launcher hooks into the application at start; the scene host lets go of every
 * registered hook when the engine is torn down.
 */
public interface Hook {
}
