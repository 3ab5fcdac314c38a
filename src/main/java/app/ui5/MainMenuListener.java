package app.ui5;

/**
 * Listener of the main menu, kept with the owner it acts for.
 */
public final class MainMenuListener {
    public final Object owner;

    public MainMenuListener(final Object owner) {
        this.owner = owner;
    }
}
