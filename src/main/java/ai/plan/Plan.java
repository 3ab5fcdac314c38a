package ai.plan;

import app.store2.ObjectList;

import app.error.UncheckedException;

import app.ids.Index;

import app.log2.Log2;

import app.save.World;

import ai2.GameContext;

import app.task.TaskAssigner;

import unit.Unit;

import grid.Coordinate;

/**
 * Action plans for the AI: collections of tasks assigned to available pieces.
 */
public abstract class Plan {
	/**
	 * Shared instance used to read and write any plan subclass with its common fields.
	 */
	public static final PlanSerializer serializer = new PlanSerializer();

	/**
	 * Null means the steps are not built yet; step() builds them on demand and resets to null once
	 * the plan ends.
	 */
	public ObjectList<TaskAssigner> alternatives = null;
	/**
	 * Index into alternatives of the step being run; only meaningful while alternatives is
	 * non-null.
	 */
	public int stepIndex = 0;

	/** the pieces assigned to this plan */
	public final ObjectList<Index> pieces = new ObjectList<>(32, 0);

	public abstract ObjectList<TaskAssigner> createAlternatives(GameContext context);
	/**
	 * @return the target as coordinate for some sort of plans
	 */
	public abstract Coordinate selectTarget(World world);
	
	/** <p>Adds a piece to the plan.</p>
	 */
	public final void addPiece(Unit u) {
		// Non-movable pieces are still added; this only logs.
		if (!u.hasMov) {
			Log2.debug("Plan: coding error: piece is non-moveable!");
		}
		Index idx = u.id;
		this.pieces.add(idx);
	}

	/** <p>Takes a piece out of the plan.</p>
	 */
	public final void removePiece(Unit u) {
		this.pieces.remove(u.id);
	}
	
	/** remove pieces that no longer exist and notify the tasks of the plan **/
	public final void refresh(GameContext context) {
		final World world = context.getWorld();
		
		// remove deleted units or constructs from the plan
		for (int i = 0; i < this.pieces.size;) {
			if (this.getPiece(world, i) == null) {
				this.pieces.remove(i);
			} else {
				i += 1;
			}
		}
		
		// Every alternative is notified on each refresh, not just the current one.
		if (this.alternatives != null) {
			for (int i = 0; i < this.alternatives.size; i++) {
				TaskAssigner assign = this.alternatives.get(i);

				// notify tasks of assignment start
				assign.onStart(context);
			}
		}
	}
	
	/**
	 * <p>Runs the steps of the plan until one of them is still ongoing.</p>
	 *
	 * @return 0 while the plan is ongoing, 1 once it completed, 2 if it failed
	 */
	public final int step(GameContext context) {
		// Refresh runs first so evaluate and the steps never see pieces that no longer exist.
		refresh(context);
		
		// prepare step choices for this plan
		if (this.alternatives == null) {
			this.alternatives = this.createAlternatives(context);
			
			// A null result ends the plan as failed and releases its pieces; alternatives stays
			// null, so the next call retries creation.
			if (this.alternatives == null) {
				// step creation failed
				this.pieces.clear();
				return 2;
			}
		}
		
		// cancel the plan as soon as the evaluation is no longer ongoing
		if (this.alternatives != null) {
			// Any non-zero verdict from the subclass ends the plan before a step runs, and the
			// plan is reset for reuse.
			final int evaluation = this.evaluate(context);
			
			if (evaluation != 0) {
		
				// reset indexes
				this.alternatives = null;
				this.stepIndex = 0;
				this.pieces.clear();
				
				// verdict:
				return evaluation;
			}
		}
		
		// perform a step, and if it succeeds, move on to the next step right away
		while (true) {
			if (this.alternatives == null) {
				throw new UncheckedException("Error in plan code: invalid condition.");
			}
			final TaskAssigner assign = this.currentAlternative();
			// Status 0 means still running, 1 means done; any other value fails the whole plan.
			final int status = assign.execute(context, this);

			switch (status) {
			case 0:
				// no execution result yet, rerun the same step
				return 0;
			case 1:
				// try next step of this plan
				this.stepIndex += 1;
				if (this.stepIndex >= this.alternatives.size) {
					// reset step index so the plan can be reused
					this.alternatives = null;
					this.stepIndex = 0;
					
					this.pieces.clear();
					
					return 1;
				}
				
				// A finished step hands over to the next one within the same call, so several
				// steps can complete in one turn.
				continue;
			default:
				this.alternatives = null;
				this.stepIndex = 0;
				
				this.pieces.clear();
				
				return 2;
			}
		}
	}
	
	/**
	 * Returns null when no steps are built; otherwise stepIndex must be within range.
	 */
	public final TaskAssigner currentAlternative() {
		if (this.alternatives != null) {
			return this.alternatives.get(this.stepIndex);
		} else {
			return null;
		}
	}
	
	public abstract int evaluate(GameContext context);

	/**
	 * @param world
	 * @param idx
	 * @return the piece at the given index, or null if it no longer exists
	 */
	public final Unit getPiece(World world, int idx) {
		final Index id = this.pieces.get(idx);
		return world.getPieceById(id);
	}
	
	@Override
	public abstract String toString();
}
