/*
 * On success the panel is cleared and refilled from the snapshot, using the panel's own client,
 * request, list, filter and include flags, and the filters are applied again. On failure it only
 * logs. Both paths stamp lastRefresh with the current time, so a failed load is timed the same as
 * a successful one.
 */
package app.game3;

import app.log2.Log2;
import app.match.RoomSnapshot;
import app.render4.VoidCallback;
import app.time.Session;

/**
 * Main-thread callback that refills a live joinable games list with the reloaded rooms and lets
 * the list refresh again 15 seconds later.
 */
public final class JoinableGamesLoadCallback extends VoidCallback.MainThreadVoidCallback
{

    public final JoinableGamesPanel panel;

    public final RoomSnapshot games;

    public JoinableGamesLoadCallback(final JoinableGamesPanel panel, final RoomSnapshot snapshot)
    {
        this.panel = panel;
        this.games = snapshot;
    }

    @Override
    public final void dispatchFailure(final Exception e)
    {
        Log2.debugError("Error loading updated joinable games list.", e);
        this.panel.lastRefresh = Session.now();
    }

    @Override
    public final void dispatchSuccess()
    {
        final JoinableGamesPanel panel = this.panel;
        // Clearing first keeps the games from the last load from being listed twice.
        panel.removeAllChildren();
        panel.listPanel.addGames(panel.client, panel.request, this.games, panel.joinableList, panel.filter,
            panel.includeAll, panel.includePrivate);
        // Filters are applied after the games are added, so the new rows follow the current filter
        // choices.
        panel.listPanel.applyFilters();
        panel.lastRefresh = Session.now();
    }

}
