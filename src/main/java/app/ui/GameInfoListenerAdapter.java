package app.ui;

/**
 * Keeps only a link back to its GameInfoPage owner.
 */
public final class GameInfoListenerAdapter implements GameInfoPage.GameInfoDescriptor.Listener {

    public final GameInfoPage owner;

    public GameInfoListenerAdapter(final GameInfoPage owner) {
        this.owner = owner;
    }
}
