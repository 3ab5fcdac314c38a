/*
 * Marks one piece as captured: execute looks the piece up by targetRef and sets its mov.captured
 * flag, and prepare does nothing.
 */
package game.action;

import app.ids.Index;
import app.save.World;
import protocol.Rule;

public final class MarkReadyAction extends Rule
{
	public static final MarkReadyActionSerializer SERIALIZER = new MarkReadyActionSerializer();
	
	public Index targetRef;
	
	@Override
	public final void execute(World world)
	{
		world.getPieceById(targetRef).mov.captured = true;
	}
	
	@Override
	public final void prepare(World world)
	{
		
	}
	
	@Override
	public final int getTypeId()
	{
		return 421;
	}
}
