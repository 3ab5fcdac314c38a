/*
 * Loads saved games through a GameListPresenter's save loader and rebuilds the presenter's scroll
 * panel in a main-thread callback. On success, the results replace the presenter's entries under
 * its monitor. If the list is focused, the entries are sorted and shown as rows, with a more link
 * when a row limit applies; otherwise they are released at once. On failure, the panel shows an
 * error card instead.
 */
package app.game3;

import app.endeavor.SaveEntry;
import app.layout2.AlignedCell;
import app.layout2.MinSizeBox;
import app.layout2.WeightedLinearLayout;
import app.log2.Log2;
import app.menu3.LinkText;
import app.render4.Callback;
import app.render4.DelayedTask;
import app.store2.ObjectList;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import java.util.Arrays;
import markup.Translations;

public final class LoadGamesTask extends DelayedTask {
    public final GameListView.GameListPresenter presenter;

    public LoadGamesTask(GameListView.GameListPresenter presenter) {
        super(1000L);
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        GameListView.GameListPresenter owner = this.presenter;
        // The loader receives its own rootDir as the second argument.
        owner.loader.load(new Callback.MainThreadCallback() {
            @Override
            public final void dispatchSuccess(Object result) {
                SaveEntry[] saves = (SaveEntry[]) result;
                // Copies the result array in order; an empty array gives an empty list, which
                // still replaces the old entries.
                ObjectList<SaveEntry> entries = new ObjectList<>(saves.length, 0);
                for (int i = 0; i < saves.length; i++) {
                    entries.add(saves[i]);
                }
                GameListView.GameListPresenter target = LoadGamesTask.this.presenter;
                // Swapping under the presenter's monitor keeps this in step with clearEntries,
                // which ListScrollPanel calls when focus is lost.
                synchronized (target) {
                    target.clearEntries();
                    target.entries = entries;
                }
                // The old children are removed before either branch runs, so an unfocused list is
                // left with no children at all.
                LoadGamesTask.this.presenter.scroll.removeAllChildren();
                GameListView.GameListPresenter current = LoadGamesTask.this.presenter;
                // Focus is read after the swap; if the panel has lost focus, the new entries are
                // released in the else branch.
                if (current.focused) {
                    WeightedLinearLayout list = Layouts.verticalBoxWithGap(64);
                    LoadGamesTask.this.presenter.scroll.addLastChild(list, true);
                    GameListView.GameListPresenter view = LoadGamesTask.this.presenter;
                    int count = entries.size;

                    // With no saves, a single text card takes the place of the rows.
                    if (0 == count) {
                        list.addLastChild(
                                ErrorDialogs.createTextCard(
                                        Translations.translate("NoSavedGamesETC[i18n]: No saved games.")),
                                false);
                    } else {
                        // Sorts the first count items by SaveEntry's natural order, so SaveEntry
                        // must be Comparable; the rows below follow that order.
                        Arrays.sort(entries.items, 0, count);
                        AlignedCell moreCell;
                        // No more link is built when the list is joinable or every entry fits the
                        // limit: with a limit of 3, three saves give none and five saves give one.
                        if (view.joinable || entries.size <= view.timestamp) {
                            moreCell = null;
                        } else {
                            // One more cell is built here, handed to the link's
                            // SavedGamesRefresher and to every DeleteGameTarget, and appended
                            // after all rows.
                            moreCell = Layouts.blankPanel();
                            LinkText moreLink = new LinkText(androidx.activity.result.ScreenHelpers.appendTranslation(
                                    "more[i18n]: more",
                                    new StringBuilder(), "..."));
                            moreLink.listener = new SavedGamesRefresher(list, moreCell);
                            MinSizeBox sized = Layouts.sizedBox(
                                    0, 40,
                                    Layouts.alignLeft(
                                            Layouts.withPaddingLeft(
                                                    24, moreLink)));
                            moreCell.setChild(Layouts.withPadding4(
                                    1, 1, 2, 2,
                                    new Layouts.RoundedPanel(0x2000_0000, 3, sized)));
                        }

                        int i = 0;
                        while (i < entries.size) {
                            SaveEntry entry = entries.get(i);
                            // Each row gets the presenter's host and its joinable flag as
                            // enableDelete.
                            GameEntryView2 entryView = new GameEntryView2(view.host, entry, view.joinable);
                            // The row's owner is its DeleteGameTarget, which holds the shared
                            // entries, the list, the row and the more cell; the row's buttons
                            // reach the presenter through it.
                            DeleteGameTarget deleteTarget = new DeleteGameTarget(view, entry, entries, list, entryView, moreCell);
                            entryView.owner = deleteTarget;

                            // Rows at or past the limit are hidden when there is a "more" link;
                            // with a limit of 3, rows 3 and up start hidden.
                            if (null != moreCell && i >= view.timestamp) {
                                entryView.setVisibility(VisibilityState.INVISIBLE_GONE);
                            }
                            // Rows are added only while the list is attached; the more cell is
                            // appended below without that check.
                            if (list.isAttached()) {
                                list.addLastChild(entryView, false);
                            }
                            i++;
                        }
                        if (null != moreCell) {
                            list.addLastChild(moreCell, false);
                        }
                    }
                } else {
                    // The freshly stored entries are released and dropped straight away.
                    current.clearEntries();
                    // discard list
                }
            }

            @Override
            public final void dispatchFailure(Exception error) {
                LoadGamesTask task = LoadGamesTask.this;
                // Removes the status line and any old rows; the entries the presenter holds are
                // left unchanged.
                task.presenter.scroll.removeAllChildren();
                Log2.debugError("Error loading bundles.", error);
                task.presenter.scroll.addLastChild(
                        ErrorDialogs.createTextCard(Translations.translate("ErrorLoadingGamesETC[i18n]: Error loading games.")),
                        true);
            }
        }, owner.loader.rootDir());
    }
}
