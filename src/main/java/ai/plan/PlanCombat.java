/*
 * Chooses a map tile to fight at and returns the task sequence that brings pieces there.
 * findCombatTarget scores 2x2 blocks of the AbsDifference grid, first near the current target and
 * only on the same terrain kind, then over the whole map if that finds nothing. Both searches add
 * a bonus for distance from targets held by other PlanCombat plans. createAlternatives picks a
 * land or water sequence from the chosen tile. evaluate repeats the search every step, so the
 * target can move while the plan runs.
 */
package ai.plan;

import app.store2.ObjectList;

import app.store2.ObjectSet;

import app.save.World;

import ai2.GameContext;

import app.task.TaskAssigner;

import app.task.TaskAssignCapturers;

import app.task.AssignTransportTask;

import app.task.TaskAssignB;

import app.task.TaskAssignA;

import app.task.TaskAssignUpper;

import app.task.LoadTask;

import app.task.LoadOut;

import app.task.Wait;

import app.log2.Log2;

import app.config.TileMap;

import app.eval.AbsDifference;

import roster.Roster;

import grid.Coordinate;

public final class PlanCombat extends Plan {
	public static final PlanCombatSerializer SERIALIZER = new PlanCombatSerializer();

	/** the target to engage at */
	public Coordinate target;

	@Override
	public final ObjectList<TaskAssigner> createAlternatives(GameContext context) {
		final World world = context.getWorld();

		this.target = null;
		
		// Because target was just nulled, this call always takes the whole-map scan.
		this.target = this.findCombatTarget(context);
		
		if (this.target != null) {
			// The land sequence adds capturer, transport and loading steps. The water sequence
			// only assigns and waits.
			if (world.board
					.getTile(this.target).terrain.isLand()) {
				// target on land
				final TaskAssigner[] seq =
						new TaskAssigner[] {
								new TaskAssignCapturers(),
								new AssignTransportTask(),
								new TaskAssignB(),
								new TaskAssignA(),
								new TaskAssignUpper(),
								new LoadTask(),
								new LoadOut(),
								new Wait(),
						};
				return new ObjectList<>(seq);
			} else {
				// target on water
				final TaskAssigner[] seq =
						new TaskAssigner[] {
								new TaskAssignB(),
								new TaskAssignA(),
								new TaskAssignUpper(),
								new Wait(),
						};
				return new ObjectList<>(seq);
			}
		} else {
			Log2.traceError("PlanCombat: no combat location found (something is fishy!?).");
			return null;
		}
	}

	@Override
	public final int evaluate(GameContext context) {
		// Overwrites the target each step. No tile found means done (1), and a tile with no pieces
		// means failed (2).
		this.target = findCombatTarget(context);

		if (this.target != null) {
			// ongoing as long as pieces are assigned
			if (this.pieces.size >= 1) {
				return 0;
			} else {
				return 2;
			}
		} else {
			return 1;
		}
	}
	
	public final Coordinate findCombatTarget(GameContext context) {
		final World world = context.getWorld();
		
		final TileMap cards = world.board;
		
		final Roster plans = context.economy;
		
		// collect the targets of the other combat plans
		final ObjectSet<Coordinate> planCoords = new ObjectSet<>(plans.plans.size, 0.75F);
		final ObjectList<Coordinate> planPos = new ObjectList<>(plans.plans.size, 0);
		for (int i = 0; i < plans.plans.size; i++) {
			final Plan other = plans.get(i);
			if (!(other instanceof PlanCombat)) continue;
			if (other == this) continue;
			final PlanCombat otherCombat = (PlanCombat) other;
			
			final Coordinate otherTarget = otherCombat.target;
			if (otherTarget != null) {
				if (planCoords.add(otherTarget)) {
					planPos.add(otherTarget);
				}
			}
		}
		
		// find a good location near the current target, or reselect on the whole map
		Coordinate resultCmd = this.target;
		final AbsDifference evaluation = context.state.absDifference;
		Coordinate bestTarget = null;
		
		if (resultCmd != null) {

			// Block origins run from target-5 to target+3 in steps of 2, which gives a 5x5 grid of
			// 2x2 blocks around the target.
			final int targetSpace = 5;
			final int w = 2;
			final int h = 2;
			
			int best = Integer.MIN_VALUE;
			
			final int targetX = resultCmd.x;
			final int targetY = resultCmd.y;

			final boolean land =
					cards.tileAt(resultCmd.x, resultCmd.y).terrain.isLand();
			
			for (int y = targetY - targetSpace; y < targetY + targetSpace; y += h) {
				for (int x = targetX - targetSpace; x < targetX + targetSpace; x += w) {
					if (!evaluation.inBounds(x, y)) {
						continue;
					}
					
					// Only the block's origin tile is checked against the target's terrain kind.
					if (land != cards.tileAt(x,y).terrain.isLand()) {
						continue;
					}
					
					int score = 0;
					for (int j = 0; j < h; j++) {
						for (int i = 0; i < w; i++) {
							if (evaluation.inBounds(x+i, y+j)) {
								score += evaluation.evaluate(x+i, y+j);
							}
						}
					}
					// This is an integer average that truncates. For example, samples summing to 7
					// give a score of 1.
					score = score / (w*h);
					
					// The local search ignores blocks whose average is not positive. The whole-map
					// scan has no such cutoff.
					if (score > 0) {
						// favour locations away from the targets of other combat plans
						if (planPos.size > 0) {
							int nearest = Integer.MAX_VALUE;
							for (int i = 0; i < planPos.size; i++) {
								final Coordinate pos = (Coordinate)planPos.get(i);
								final int dist = pos.rangeTo(x, y);
								if (dist < nearest) {
									nearest = dist;
								}
							}
							// The bonus grows with the square of the distance: a nearest rival
							// target 3 away adds 90.
							score += nearest*nearest * 10;
						}
						
						// Within the winning block, the highest-sampled tile of matching terrain
						// becomes the target. If no tile matches, bestTarget stays null.
						if (score > best) {
							int target = Integer.MIN_VALUE;
							bestTarget = null;
							for (int j = 0; j < h; j++) {
								for (int i = 0; i < w; i++) {
									if (evaluation.inBounds(x+i, y+j)
											&& cards.tileAt(x+i, y+j).terrain.isLand() == land) {
										final int sample = evaluation.evaluate(x+i, y+j);
										
										if (sample > target) {
											final Coordinate cur = 
													cards.tileAt(x+i, y+j).position;
											bestTarget = cur;
											target = sample;
										}
									}
								}
							}
							best = score;
						}
					}
				}
			}			
		}
		
		// Also runs when the local search found no positive block.
		if (bestTarget == null) {
			int best = Integer.MIN_VALUE;
			
			bestTarget = null;
			
			final int w = 2;
			final int h = 2;
			for (int y = 0; y < evaluation.height; y += h) {
				for (int x = 0; x < evaluation.width; x += w) {
					int score = 0;
					for (int j = 0; j < h; j++) {
						for (int i = 0; i < w; i++) {
							if (evaluation.inBounds(x+i, y+j)) {
								score += evaluation.evaluate(x+i, y+j);
							}
						}
					}
					score = score / (w*h);
					
					// favour locations away from the targets of other combat plans
					if (planPos.size > 0) {
						int nearest = Integer.MAX_VALUE;
						for (int i = 0; i < planPos.size; i++) {
							final Coordinate pos = (Coordinate)planPos.get(i);
							final int dist = pos.rangeTo(x, y);
							if (dist < nearest) {
								nearest = dist;
							}
						}
						score += nearest*nearest * 10;
					}
					
					// Unlike the local search, this scan does not filter by terrain.
					if (score > best) {
						bestTarget = null;
						int bestScore = Integer.MIN_VALUE;
						for (int j = 0; j < h; j++) {
							for (int i = 0; i < w; i++) {
								if (evaluation.inBounds(x+i, y+j)) {
									final int sample = evaluation.evaluate(x+i, y+j);
									
									if (sample > bestScore) {
										final Coordinate cell =
												cards	
												.tileAt(x+i, y+j).position;
										bestTarget = cell;
										bestScore = sample;
									}
								}
							}
						}
						best = score;
					}
				}
			}
		}
		
		resultCmd = bestTarget;
		return resultCmd;
	}
	
	public static PlanCombat create() {
		final PlanCombat me = new PlanCombat();
		return me;
	}

	/**
	 * Returns the stored coordinate as last set by createAlternatives or evaluate.
	 */
	@Override
	public final Coordinate selectTarget(World world) {
		return this.target;
	}

	@Override
	public final String toString() {
		return "Combat";
	}
}
