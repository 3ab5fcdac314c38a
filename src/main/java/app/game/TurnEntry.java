/*
 * Stores one value recorded for a nation at a turn.
 */
package app.game;

import app.model3.Unit;

public final class TurnEntry {
	public long turn;
	public Unit nation;
	public int value;

	public static final TurnEntrySerializer serializer = new TurnEntrySerializer();


}
