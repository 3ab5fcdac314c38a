/*
 * Builds an ordered table of standings, one for every unit of a game, from an Objective, and
 * reuses Standing objects between updates. update scores each unit, keeps teammates next to each
 * other, orders the rest by points then bonus, and assigns shared ranks. getStanding, findStanding
 * and percentileOf read that order, and meetsThreshold turns the percentile into a random check.
 */
package app.game;

import app.error.UncheckedException;
import app.model3.Team;
import app.model3.Unit;
import app.save.World;
import app.store2.ObjectList;

public final class Ranking {
	public ObjectList<Standing> standings;
	/**
	 * Number of standings already placed in sorted order during update; entries at and beyond it
	 * are recycled, unsorted objects.
	 */
	public int standingCount;

	public static Ranking create(Objective objective) {
		Ranking result = new Ranking();
		result.update(objective);
		return result;
	}

	/**
	 * Returns the last matching index scaled to 0..100, so the top standing gives 0; with a single
	 * standing it returns 0.
	 */
	public final int percentileOf(Unit unit) {
		int result = 0;
		for (int i = 0; i < standings.size; i++)
			if (standings.get(i).nation.equals(unit))
				result = i;
		if (standings.size <= 1)
			return 0;
		// For example, the unit at index 2 of 5 standings gives 200 / 4 = 50, and a unit not in
		// the list keeps index 0.
		return (result * 100) / (standings.size - 1);
	}

	public final Standing getStanding(int index) {
		if (index < standingCount)
			return standings.get(index);
		else throw new UncheckedException("Illegal index: " + index);
	}

	public final Standing findStanding(Unit unit) {
		for (int i = 0; i < standings.size; i++)
			if (standings.get(i).nation.equals(unit))
				return standings.get(i);
		return null;
	}

	public final void update(Objective objective) {
		if (standings != null)
			for (int i = 0; i < standings.size; i++) {
				Standing standing = standings.get(i);
				standing.rank = 0;
				standing.nation = null;
				standing.getScore().points = 0;
				standing.getScore().bonus = 0;
			}
		standingCount = 0;

		if (objective == null)
			return;
		World game = objective.game;

		if (standings == null)
			standings = new ObjectList<Standing>(game.getUnitCount(), 0);
		while (standings.size < game.getUnitCount()) {
			Standing standing = new Standing();
			standing.rank = 0;
			standing.nation = null;
			standing.score = new Standing.Score();
			standings.add(standing);
		}
		while (standings.size > game.getUnitCount())
			standings.removeAt(standings.size - 1);

		for (int i = 0; i < game.getUnitCount(); i++) {
			Unit nation = game.getUnitAt(i);
			Team group = nation.group;

			// Taking a recycled standing from the tail and inserting it into the sorted prefix
			// keeps the list size equal to the unit count throughout.
			Standing it = standings.removeAt(standings.size - 1);
			it.nation = nation;

			// A unit that no branch below scores keeps 1_000_000_000, the highest value setPoints
			// accepts.
			int points = 1_000_000_000, bonus = 0;
			if (nation.group != null) {
				if (nation.group.hasFlagged()) {
					if (!objective.isAlmostWon())
						if (!game.board.fog.isEnabled(game)
						|| game.board.fog.identity.group != nation.group &&
							!(game.board.fog.identity.group != null
							&& game.board.fog.identity.group.equals(nation.group)))
							points = objective.scoreStack(game, nation.group);
				} else {
					History hst = game.history;
					TurnEntry bestEntry = null;

					for (int j = 0; j < nation.group.units.size; j++) {
						TurnEntry entry = hst.findEntry(
							nation.group.getBuilding(j));
						if (entry != null
						&& (bestEntry == null || entry.value > bestEntry.value))
							bestEntry = entry;
					}

					// Units of a group without a flag score 0 points and take as bonus the highest
					// recorded TurnEntry value among the group's buildings.
					bonus = bestEntry.value;
					points = 0;
				}
			} else {
				if (nation.active) {
					if (!objective.isAlmostWon())
						if (!game.board.fog.isEnabled(game)
						|| !game.board.fog.identity.equals(nation))
							points = objective.scoreTroop(game, nation);
				} else {
					History hst = game.history;
					TurnEntry entry = hst.findEntry(nation);
					bonus = entry.value;
					points = 0;
				}
			}

			it.getScore().setPoints(points);
			it.getScore().bonus = bonus;

			boolean added = false;

			// A unit whose group already has a placed member is inserted at that member's
			// position, ahead of the rest of its team, whatever its score.
			if (group != null)
				for (int j = 0; j < standingCount; j++)
					if (group.equals(standings.get(j).nation.group)) {
						standings.insert(j, it);
						standingCount++;
						added = true;
						break;
					}

			if (!added) {
				int points0 = it.getScore().points;
				int bonus0 = it.getScore().bonus;

				// Otherwise it goes before the first placed standing with fewer points, or with
				// equal points and a smaller bonus, so ties land after the existing equal
				// standings.
				for (int j = 0; j < standingCount; j++)
					if (points0 > standings.get(j).getScore().points
					|| points0 == standings.get(j).getScore().points
					&& bonus0 > standings.get(j).getScore().bonus) {
						standings.insert(j, it);
						standingCount++;
						added = true;
						break;
					}
			}
			if (!added) {
				standings.insert(standingCount, it);
				standingCount++;
			}
		}

		int lastProceeds = standings.get(0).getScore().points;
		int lastBonus = standings.get(0).getScore().bonus;
		int order = 1;
		// Ranks are shared on ties and skip afterwards: scores 10, 10, 5 give ranks 1, 1, 3.
		for (int i = 0; i < standingCount; i++) {
			if (standings.get(i).getScore().points < lastProceeds
			|| standings.get(i).getScore().bonus < lastBonus) {
				order = i + 1;
				lastProceeds = standings.get(i).getScore().points;
				lastBonus = standings.get(i).getScore().bonus;
			}
			standings.get(i).rank = order;
		}
	}

	public final boolean meetsThreshold(World game, Unit nation) {
		// A lower percentile, meaning a better standing, passes for more of the drawn values.
		return game.gameClock.nextInt(101) >= percentileOf(nation);
	}
}
