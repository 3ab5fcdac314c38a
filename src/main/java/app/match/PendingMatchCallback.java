/*
 * Second stage of the JOINABLE load. It receives the games for the matches that PendingMatchFilter
 * kept and removes each game that can no longer be joined. When a game is removed for that reason,
 * its match is also removed from the shared entries list. It then reports RoomData with the pruned
 * entries and games, and forwards any failure to the filter's callback.
 */
package app.match;

import app.ids.IdCache;
import app.ids.Identified;
import app.progression.CompetitionFormat;
import app.progression.OpenMatchFormat;
import app.render4.Callback;
import app.standings.GameId;
import app.standings.GameRecord;
import app.standings.PlayId;
import app.standings.TournamentEntry;

public final class PendingMatchCallback extends Callback {
    public final PendingMatchFilter filter;

    public PendingMatchCallback(PendingMatchFilter filter) {
        this.filter = filter;
    }

    @Override
    public void onSuccess(Object value) {
        IdCache<GameRecord, GameId> games = (IdCache<GameRecord, GameId>) value;

        // i advances only when a game is kept, because remove(i) shifts the next game into index
        // i.
        for (long i = 0; i < games.list.size; ) {
            GameRecord game = games.get(i);
            // Every returned game belongs to a match in the filtered list unless that match was
            // removed above, in which case the game goes with it.
            TournamentEntry match = filter.entries.value.findById(game.play);
            if (match == null) {
                games.remove(i);
                continue;
            }
            CompetitionFormat format = match.format;
            // Only open formats limit joining to turns up to latestJoinTurn.
            boolean allowJoin = !(format instanceof OpenMatchFormat) ||
                    ((OpenMatchFormat) format).latestJoinTurn == Long.MAX_VALUE ||
                    game.detail.turn <= ((OpenMatchFormat) format).latestJoinTurn;
            if (!allowJoin) {
                games.remove(i);
                IdCache<TournamentEntry, PlayId> entries = filter.entries.value;
                TournamentEntry entry = entries.findById(match.key);
                // The match is removed by object, so any later game of the same match fails
                // findById and is dropped by the null check.
                entries.list.remove(entry);
                continue;
            }
            ++i;
        }

        // entries may now hold fewer matches than the id list that was pushed to pushEntries.
        filter.callback.onSuccess(RoomData.create(filter.room, filter.entries.value, null, games, null));
    }

    @Override
    public void onFailure(Exception error) {
        filter.callback.onFailure(error);
    }
}
