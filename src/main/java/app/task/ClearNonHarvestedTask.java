/*
 * Removes from the plan every piece whose hasOut is false, keeps the others in their order, and
 * returns 1.
 */
package app.task;

import ai.plan.Plan;
import ai2.GameContext;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class ClearNonHarvestedTask extends BaseTaskAssign {
	
	static {
		new Serializer() {
			
			@Override
			public final Object readObject(	final LookaheadReader reader, 
										final int version) {
				
				return new ClearNonHarvestedTask();
			}
			
			@Override
			public final void writeObject(final ControlWriter writer, final Object value) {
				
				var task = (ClearNonHarvestedTask) value;
			}

			@Override
			public final int version() {
				
				return 1;
			}
		};
	}
	
	// -------------------------------------------------------------------------
	
	public ClearNonHarvestedTask() {
		
		super(1);
	}
	
	// -------------------------------------------------------------------------

	@Override
	public final int execute(	final GameContext context, 
								final Plan plan) {
		
		// i advances only when a piece is kept, since removeAt moves the next piece into slot i;
		// with A (no output) then B (output), i stays 0 after A goes, then B is kept.
		for (var i = 0; i < plan.pieces.size; ) {
			
			var piece = plan.getPiece(context.getWorld(), i);
			
			if (!piece.hasOut) {
				
				plan.pieces.removeAt(i);
			}
			else {
				
				++i;
			}
		}

		return 1;
	}

	@Override
	public final String toString() {
		return "Clear-NH";
	}
}
