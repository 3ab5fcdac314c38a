/*
 * First stage of the VIEWABLE and VIEWABLE_ALL loads. It removes rated matches and, unless the
 * mode is VIEWABLE_ALL, unfinished matches that do not allow overtime. It then asks
 * room.pushEntries for the games of the single-game matches among those left, and
 * ViewableMatchCallback builds the result from the reply.
 */
package app.match;

import app.ids.IdCache;
import app.loader.Loader;
import app.match.RoomLoader.ViewFilter;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.standings.PlayId;
import app.standings.TournamentEntry;
import game.room.GameRoom;

public final class ViewableMatchFilter extends VoidCallback {
    public final Loader.SlotHolder<IdCache<TournamentEntry, PlayId>> entries;
    public final ViewFilter mode;
    public final GameRoom room;
    public final Callback callback;

    public ViewableMatchFilter(Loader.SlotHolder<IdCache<TournamentEntry, PlayId>> entries, ViewFilter mode, GameRoom room, Callback callback) {
        this.entries = entries;
        this.mode = mode;
        this.room = room;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
    	// Backward loop so that remove(i) never shifts unvisited entries.
    	for (long i = entries.value.list.size - 1; i >= 0; --i) {
    		TournamentEntry play = entries.value.get(i);
        	if (play.rated) {
        		entries.value.remove(i);
            } else if (!play.format.allowOvertime && !play.progress.isOver() && mode != ViewFilter.VIEWABLE_ALL) {
            	entries.value.remove(i);
            }
        }

        // Sized to all kept matches, but only single-game ones add a key; multi-game matches stay
        // in entries without a game lookup.
        IdCache.ArrayStore<PlayId> list = new IdCache.ArrayStore<>(entries.value.list.size);
        for (long i = 0; i < entries.value.list.size; i++) {
            TournamentEntry t = entries.value.get(i);
            if (t.format.getStatus().isSingleGame()) {
                list.add(t.key);
            }
        }

        ViewableMatchCallback createdCallback = new ViewableMatchCallback(this);
        room.pushEntries(createdCallback, list);
    }

    @Override
    public void onFailure(Exception error) {
        callback.onFailure(error);
    }
}
