/*
 * Serializes a StateSnapshotAction as five values in fixed order: turn state, route table,
 * catalog, group, snapshot. Reading hands each field to its codec, while writing lays out the turn
 * state by hand.
 */
package game.action;

import app.error.IoException;
import app.loader.Serializer;
import app.store3.Catalog;
import app.store3.Group;
import app.store3.RouteTable;
import app.store3.Snapshot;
import app.time.Session;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import clock.TurnState;

public final class StateSnapshotActionSerializer extends Serializer
{
	@Override
	public final Object readObject(LookaheadReader reader, int version)
	{
		StateSnapshotAction rule = new StateSnapshotAction();
		rule.snapshot = (TurnState) TurnState.SERIALIZER.read(reader);
		rule.orderInfo = (RouteTable) RouteTable.codec.read(reader);
		rule.troopInfo = (Catalog) Catalog.codec.read(reader);
		rule.diploInfo = (Group) Group.codec.read(reader);
		rule.statsInfo = (Snapshot) Snapshot.codec.read(reader);
		return rule;
	}
	
	@Override
	public final void writeObject(ControlWriter channel, Object value) throws IoException
	{
		StateSnapshotAction rule = (StateSnapshotAction) value;
		TurnState snapshot = rule.snapshot;
		// Written layout: a presence flag, then a block holding the state, an optional start time
		// and the turn, closed by writeEnd. A null snapshot writes only false.
		if(snapshot != null)
		{
			channel.writeBoolean(true);
			channel.beginBlock(1);
			TurnState.State.SERIALIZER.write(channel, snapshot.state);
			Session session = snapshot.startTime;
			// The start time is nested the same way: flag true, then a block around its millis
			// closed by writeEnd, or just false.
			if(session != null)
			{
				channel.writeBoolean(true);
				channel.beginBlock(1);
				channel.writeLong(session.millis);
				channel.writeEnd();
			}
			else
			{
				channel.writeBoolean(false);
			}
			channel.writeLong(snapshot.turn);
			channel.writeEnd();
		}
		else
		{
			channel.writeBoolean(false);
		}
		// The four remaining fields follow in the order readObject reads them.
		RouteTable.codec.write(channel, rule.orderInfo);
		Catalog.codec.write(channel, rule.troopInfo);
		Group.codec.write(channel, rule.diploInfo);
		Snapshot.codec.write(channel, rule.statsInfo);
	}
	
	@Override
	public final int version()
	{
		return 1;
	}
}
