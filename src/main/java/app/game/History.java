package app.game;

import app.model3.Unit;
import app.save.World;
import app.store2.KeyedCache;
import app.store2.ObjectList;
import app.usage.Subject;

public final class History {
	public ObjectList<TurnEntry> entries;
	public ObjectList<TurnSnapshot> snapshots;

	public static final EntriesSerializer serializer = new EntriesSerializer();

	public final TurnEntry findEntry(Unit nation) {
		for (int i = 0; i < entries.size; i++)
			if (entries.get(i).nation.equals(nation))
				return entries.get(i);
		return null;
	}

	/** Drops the entries of nations that are no longer actors of the game. */
	public final void prune(World game) {
		for (int i = entries.size - 1; i >= 0; i--)
			if (game.indexOfActor(entries.get(i).nation) < 0)
				entries.removeAt(i);
	}

	/**
	 * Returns the latest snapshot whose turn is at or before the given turn, the first one for
	 * turn <= 0 or a turn before the first snapshot's, and null when none exist; snapshots must
	 * be sorted by turn.
	 */
	public final TurnSnapshot findSnapshotAt(long turn) {
		int size = snapshots.size, start = 0;
		if (size == 0)
			return null;

		if (turn <= 0 || turn < snapshots.get(0).turn)
			return snapshots.get(0);

		for (size--; size >= start;) {
			int mid = (start + size) / 2;

			if (turn >= snapshots.get(mid).turn
			&& (mid + 1 >= snapshots.size || turn < snapshots.get(mid + 1).turn))
				return snapshots.get(mid);
			else if (turn > snapshots.get(mid).turn)
				start = mid + 1;
			else size = mid - 1;
		}

		// Reached only if the search misses, e.g. with unsorted turns.
		return snapshots.get(snapshots.size - 1);
	}

	/**
	 * Appends a snapshot of the current turn; turns must not decrease, or findSnapshotAt breaks.
	 */
	public final void recordSnapshot(World game) {
		ObjectList<TurnSnapshot> snapshots = this.snapshots;
		Ranking ranking = Ranking.create(game.observer);
		TurnSnapshot snapshot = new TurnSnapshot();

		snapshot.turn = game.defaultChannel.turn;
		snapshot.scores = new KeyedCache<Unit, Integer>(game.getUnitCount());
		snapshot.bonuses = new KeyedCache<Unit, Integer>(game.getUnitCount());
		snapshot.penalties = new KeyedCache<Unit, Integer>(game.getUnitCount());
		for (int i = 0; i < game.getUnitCount(); i++) {
			Unit nation = game.getUnitAt(i);
			snapshot.scores.put(nation,
				ranking.findStanding(nation).getScore().points);
			snapshot.bonuses.put(nation, nation.countFriends(game));
			// updateCost is called for its effect of updating nation.cachedCost, which is read on the next
			// line.
			nation.updateCost(game);
			snapshot.penalties.put(nation, nation.cachedCost);
		}
		snapshot.unitScores = new KeyedCache<Subject, Integer>(game.getMaxMatterIndex());
		for (int i = 0; i < game.getMaxMatterIndex(); i++) {
			Subject unit = game.getMatterAt(i);
			snapshot.unitScores.put(unit, game.board.resources.getWeight(unit, true));
		}

		snapshots.add(snapshot);
	}
}
