/*
 * Carries a TurnState and four info objects. On execute the TurnState becomes the world's
 * defaultChannel, whose turn TreatyAction stamps on new treaty events and TreatyResponseAction
 * uses to check earlier acceptances.
 */
package game.action;

import app.save.World;
import app.store2.ObjectList;
import app.store3.Catalog;
import app.store3.Group;
import app.store3.RouteTable;
import app.store3.Snapshot;
import clock.TurnState;
import protocol.Rule;

public final class StateSnapshotAction extends Rule
{
	public static final StateSnapshotActionSerializer SERIALIZER = new StateSnapshotActionSerializer();
	
	public TurnState snapshot;
	public RouteTable orderInfo;
	public Catalog troopInfo;
	public Group diploInfo;
	public Snapshot statsInfo;
	
	/**
	 * Builds an action holding only the turn state and an empty Snapshot; the route table, catalog
	 * and group stay null.
	 */
	public static StateSnapshotAction create(TurnState newState)
	{
		StateSnapshotAction rule = new StateSnapshotAction();
		rule.snapshot = newState;
		rule.orderInfo = null;
		rule.troopInfo = null;
		rule.diploInfo = null;
		Snapshot snapshot = new Snapshot();
		snapshot.bookmarks = new ObjectList<>(2, 0);
		rule.statsInfo = snapshot;
		return rule;
	}
	
	@Override
	public final void execute(World world)
	{
		world.defaultChannel = snapshot;
	}
	
	@Override
	public final void prepare(World world)
	{
		
	}
	
	@Override
	public final int getTypeId()
	{
		return 102;
	}
}
