/*
 * First stage of the JOINABLE load. Once all matches are loaded, it removes those that cannot be
 * joined and sends the ids of the rest to room.pushEntries. A PendingMatchCallback then finishes
 * with the returned games. The entries slot is shared with that callback, which prunes it further.
 */
package app.match;

import app.ids.IdCache;
import app.loader.Loader;
import app.progression.Session;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.standings.PlayId;
import app.standings.TournamentEntry;
import game.room.GameRoom;

public final class PendingMatchFilter extends VoidCallback {
    public final Loader.SlotHolder<IdCache<TournamentEntry, PlayId>> entries;
    public final GameRoom room;
    public final Callback callback;

    public PendingMatchFilter(Loader.SlotHolder<IdCache<TournamentEntry, PlayId>> entries, GameRoom room, Callback callback) {
        this.entries = entries;
        this.room = room;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
    	// Backward loop so that remove(i) never shifts unvisited entries. A match survives only if
    	// it is unrated, not over, not a live multi-game match, has deadline below playerCount,
    	// and has autoStart set.
    	for (long i = entries.value.list.size - 1; i >= 0; --i) {
    		TournamentEntry play = entries.value.get(i);
        	if (play.rated) {
        		entries.value.remove(i);
            } else if (play.progress.isOver()) {
            	entries.value.remove(i);
            } else if (play.progress.state == Session.Phase.LIVE && play.format.getStatus().isMultiGame()) {
            	entries.value.remove(i);
            } else if (play.deadline >= play.format.playerCount) {
                entries.value.remove(i);
            } else if (!play.format.autoStart) {
            	entries.value.remove(i);
            }
        }

        IdCache<TournamentEntry, PlayId> list = entries.value;
        // Raw store sized to the surviving count; a null entry adds a null id, so the positions
        // match the list.
        IdCache.ArrayStore ids = new IdCache.ArrayStore<>(list.list.size);
        for (long i = 0; i < list.list.size; ++i) {
            if (list.get(i) != null) {
                ids.add(list.get(i).id());
            } else {
                ids.add(null);
            }
        }

        // The callback holds this filter so it can read entries, room and the outer callback.
        PendingMatchCallback createdCallback = new PendingMatchCallback(this);
        room.pushEntries(createdCallback, ids);
    }

    @Override
    public void onFailure(Exception error) {
        callback.onFailure(error);
    }
}
