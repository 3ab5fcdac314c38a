/*
 * Final stage of the VIEWABLE and VIEWABLE_ALL loads. It pairs the games returned for the filtered
 * matches with the filter's match list into RoomData for the caller, with no further pruning, or
 * forwards the failure.
 */
package app.match;

import app.ids.IdCache;
import app.render4.Callback;
import app.standings.GameId;
import app.standings.GameRecord;

public final class ViewableMatchCallback extends Callback {
    public final ViewableMatchFilter filter;

    public ViewableMatchCallback(ViewableMatchFilter filter) {
        this.filter = filter;
    }

    @Override
    public void onSuccess(Object value) {
        IdCache<GameRecord, GameId> games = (IdCache<GameRecord, GameId>) value;
        filter.callback.onSuccess(RoomData.create(filter.room, filter.entries.value, null, games, null));
    }

    @Override
    public void onFailure(Exception error) {
        filter.callback.onFailure(error);
    }
}
