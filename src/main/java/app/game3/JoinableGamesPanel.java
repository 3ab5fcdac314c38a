/*
 * Vertical box that refreshes a joinable games list from its hover updates. On an updateHover
 * call, if joinableList is non-null and live and more than 15000 has passed since lastRefresh, it
 * starts RoomLoader.loadRooms with the stored request, filter and principal. A successful load
 * fetches the rooms of the returned snapshot, passing them to JoinableGamesLoadCallback. A failed
 * load is logged and the timer restarts.
 */
package app.game3;

import app.render4.Callback;
import clock.TimeControl;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import graphics.FrameEvent;
import app.log2.Log2;
import app.match.RoomLoader;
import app.match.RoomSnapshot;
import app.time.Session;
import app.ui6.Layouts;

public final class JoinableGamesPanel extends Layouts.VerticalSpannedBox
{
    public final TimeControl joinableList;
    public final ManagerSet client;
    public final RoomLoader.ViewFilter request;
    public final TimeControl filter;
    public final boolean includeAll;
    public final boolean includePrivate;
    public final GameListScreen.GameListPanel listPanel;
    /**
     * Holds Session.now() from construction or from the last failure. It is set to Long.MAX_VALUE
     * while a load is in flight, so the 15000 test cannot pass and start a second load.
     */
    public long lastRefresh;

    public JoinableGamesPanel(GameListScreen.GameListPanel listPanel, TimeControl joinableList, ManagerSet client, RoomLoader.ViewFilter request, TimeControl filter, boolean includeAll, boolean includePrivate)
    {
        super(256);
        // Seeded at construction, so the first refresh waits 15000 past creation. Example: created
        // at t=0, a call at t=15001 with a live list starts a load.
        lastRefresh = Session.now();
        this.listPanel = listPanel;
        this.joinableList = joinableList;
        this.client = client;
        this.request = request;
        this.filter = filter;
        this.includeAll = includeAll;
        this.includePrivate = includePrivate;
    }

    @Override
    public final void updateHover(FrameEvent event)
    {
        super.updateHover(event);
        if ((joinableList != null) && (joinableList.isLive()) && (lastRefresh < (Session.now() - 15000)))
        {
            // Set before the load starts, so a later updateHover call in the meantime does not
            // start another load.
            lastRefresh = Long.MAX_VALUE;
            final Callback.MainThreadCallback loadCallback = new Callback.MainThreadCallback()
            {
                @Override
                public final void dispatchFailure(Exception exception)
                {
                    Log2.debugError("Error loading updated joinable games list.", exception);
                    final long time = Session.now();
                    lastRefresh = time;
                }

                @Override
                public final void dispatchSuccess(Object result)
                {
                    // The snapshot is passed to the callback and is also the argument to
                    // fetchRooms.
                    final RoomSnapshot snapshot = (RoomSnapshot)result;
                    ((ManagerSetImpl) client).network.roomManager.fetchRooms(new JoinableGamesLoadCallback(JoinableGamesPanel.this, snapshot), snapshot);
                }
            };

            RoomLoader.loadRooms(loadCallback, ((ManagerSetImpl) client).network.roomManager, request, joinableList, filter, ((ManagerSetImpl) client).network.userManager.getPrincipal());
        }
    }

}
