package app.game3;

/**
 * Owner handed to a game entry's content: the entry view whose listener the content's buttons
 * reach.
 */
public final class Pair implements GameEntryView2.GameEntryBase.Owner {
    public final GameEntryView2 view;

    public Pair(GameEntryView2 view) {
        this.view = view;
    }
}
