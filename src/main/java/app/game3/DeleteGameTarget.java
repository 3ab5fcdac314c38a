package app.game3;

import app.endeavor.SaveEntry;
import app.layout2.AlignedCell;
import app.layout2.WeightedLinearLayout;
import app.store2.ObjectList;

/**
 * Listener of one saved game's row: keeps the list, the entry and its row so a delete or a start
 * can reach them.
 */
public final class DeleteGameTarget implements GameEntryView2.GameEntryListener {
    public final GameListView.GameListPresenter savedGame;
    public final SaveEntry entry;
    public final ObjectList<SaveEntry> entries;
    public final WeightedLinearLayout list;
    public final GameEntryView2 entryView;
    public final AlignedCell moreCell;

    public DeleteGameTarget(GameListView.GameListPresenter savedGame, SaveEntry entry, ObjectList<SaveEntry> entries,
            WeightedLinearLayout list, GameEntryView2 entryView, AlignedCell moreCell) {
        this.savedGame = savedGame;
        this.entry = entry;
        this.entries = entries;
        this.list = list;
        this.entryView = entryView;
        this.moreCell = moreCell;
    }
}
