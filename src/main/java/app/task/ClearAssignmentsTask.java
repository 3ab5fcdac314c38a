/*
 * Empties the plan's piece list by removing the last index until none remain, and returns 1.
 */
package app.task;

import ai.plan.Plan;
import ai2.GameContext;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class ClearAssignmentsTask extends BaseTaskAssign {

	static {
		new Serializer() {
			
			@Override
			public final Object readObject(	final LookaheadReader reader, 
										final int version) {
				
				return new ClearAssignmentsTask();
			}
			
			@Override
			public final void writeObject(final ControlWriter writer, final Object value) {
				
				var task = (ClearAssignmentsTask) value;
			}

			@Override
			public final int version() {
				
				return 1;
			}
		};
	}
	
	// -------------------------------------------------------------------------
	
	public ClearAssignmentsTask() {
		
		super(1);
	}
	
	// -------------------------------------------------------------------------
	
	@Override
	public final int execute(	final GameContext context, 
								final Plan plan) {
		
		// Size is checked before each removal, so an empty plan is left untouched.
		for ( ; plan.pieces.size > 0; ) {
			
			plan.pieces.removeAt(plan.pieces.size - 1);
		}

		return 1;
	}

	@Override
	public final String toString() {
		return "Clear-A";
	}
}
