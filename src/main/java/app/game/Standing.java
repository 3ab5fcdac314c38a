/*
 * Holds a unit's place in a Ranking: its rank and a Score of points and bonus. setPoints keeps
 * points within 0 to 1_000_000_000, but direct writes to the field bypass that check.
 */
package app.game;

import app.error.UncheckedException;
import app.model3.Unit;

public final class Standing {
	public static final class Score {
		public int points;
		public int bonus;

		public final void setPoints(int points) {
			if (points < 0)
				throw new UncheckedException("Points cannot be less than 0.");
			if (points > 1_000_000_000)
				throw new UncheckedException("Invalid points: " + points
					+ " (higher than VICTORY_POINTS).");
			this.points = points;
		}
	}

	public Unit nation;
	public int rank;
	public Score score;

	public final Score getScore() {
		return score;
	}
}
