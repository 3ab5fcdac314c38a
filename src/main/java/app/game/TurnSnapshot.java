/*
 * Holds values captured for one turn, keyed per unit and per Subject; History.recordSnapshot fills
 * it and TurnSnapshotSerializer stores it.
 */
package app.game;

import app.model3.Unit;
import app.store2.KeyedCache;
import app.usage.Subject;

public final class TurnSnapshot {
	public long turn;
	public KeyedCache<Unit, Integer> scores;
	public KeyedCache<Unit, Integer> bonuses;
	public KeyedCache<Unit, Integer> penalties;
	public KeyedCache<Subject, Integer> unitScores;

	public static final TurnSnapshotSerializer serializer = new TurnSnapshotSerializer();
}
