/*
 * Picks an enemy unit to capture and returns the fixed task sequence that carries out the capture.
 * createAlternatives ranks every unit from BrainUtility.collectThreats by how many other
 * PlanCapture plans in the economy already target it, and then by a weighted distance from the
 * nearest capable unit. It stores the winner's id in target. Each step, evaluate checks who owns
 * that target and the state of the plan's pieces, and reports ongoing, done or failed to
 * Plan.step. The target id is the only extra state, and PlanCaptureSerializer saves it.
 */
package ai.plan;

import app.store2.ObjectList;

import app.ids.Index;

import app.ids.Pair;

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

import app.task.Move;

import app.task.ClearAssignmentsTask;

import app.log2.Log2;

import app.model3.Team;

import app.model3.DiplomaticStance;


import search.AStarPathfinder;

import brain.BrainUtility;

import settings.Constants;

import options.DebugOptions;

import unit.UnitType;

import unit.Unit;

import grid.Coordinate;

import grid.PathMode;

/**
 * Plan to capture a target unit.
 */
public final class PlanCapture extends Plan {
	/**
	 * Used by PlanSerializer under type code 200.
	 */
	public static final PlanCaptureSerializer SERIALIZER = new PlanCaptureSerializer();

	/** the target if it is assigned to this plan */
	public Index target;

	/**
	 * Returns null both when no target is set and when the target unit no longer exists in the
	 * world.
	 */
	@Override
	public final Coordinate selectTarget(World world) {
		final Unit target;
		
		if (this.target != null) {
			target = world.getPieceById(this.target);
		} else {
			target = null;
		}
		
		if (target != null) {
			return target.posComp.getPosition();
		} else {
			return null;
		}
	}

	@Override
	public final ObjectList<TaskAssigner> createAlternatives(GameContext context) {
		final World world = context.getWorld();

		// Cleared first, so every null return below leaves the plan without a target.
		this.target = null;
		
		// get the schemas of units able to capture
		final ObjectList<UnitType> schemas = BrainUtility.filterSchemas(world,
				Boolean.FALSE, Boolean.FALSE,
				Boolean.TRUE, Boolean.TRUE,
				null
				);
		// With no schema able to capture, no distance can be measured, so the plan fails and
		// Plan.step clears its pieces.
		if (schemas.size == 0) {
			Log2.traceError("PlanCapture: no capturer schemas found (need research items or seriously broken?).");
			return null;
		}
		
		final ObjectList<UnitType> basicSchemas = BrainUtility.collectBaseSchemas(world);
		// Gates the indirect-only cases below: a target reachable only indirectly is ranked only
		// when this flag is true.
		final boolean hasCapturers =
				   (BrainUtility.collectMatchingSchemas(context, basicSchemas).size > 0)
				|| (BrainUtility.collectSchemasForPlans(context, basicSchemas).size > 0);
		
		// collect the units to capture
		final ObjectList<Unit> available = BrainUtility.collectThreats(context);

		// rank the targets by competing plans and distance
		ObjectList<Pair<Unit,Object[]>> vect = new ObjectList<>(available.size, 0);
		for (int i = 0; i < available.size; i++) {
			final Unit toCapture = (Unit)available.get(i);
			final Coordinate target = toCapture.posComp.getPosition();
			
			// count the other capture plans already targeting this unit
			int planCnt = 0;
			// Counts the other capture plans whose target resolves to this same unit. For example,
			// two such plans give planCnt 2, which ranks this unit after any unit with 0 or 1.
			for (int j = 0; j < context.economy.plans.size; j++) {
				final Plan p = context.economy.get(j);
				if (this == p) continue;
				
				if (p instanceof PlanCapture) {
					final Unit otherTarget;
					final Index otherTargetId = ((PlanCapture) p).target;
					
					if (otherTargetId != null) {
						otherTarget = world.getPieceById(otherTargetId);
					} else {
						otherTarget = null;
					}
					if (otherTarget != null) {
						if (toCapture.equals(otherTarget)) {
							planCnt += 1;
						}
					}
				}
			}
			
			// measure an appropriate distance
			boolean considered = false;

			int distance = Integer.MAX_VALUE;
			// The debug option only switches the direct search to exact path mode.
			final boolean wip_nullmove = ((DebugOptions) Constants.DG_NULL_MOVEMENT.getValue()).isEnabled();
			
			// try to find a direct connection
			final Pair<Unit,Integer> transport = BrainUtility.findNearestTransport(context,
					target,
					wip_nullmove ? PathMode.DIRECT_EXACT : PathMode.DIRECT,
					schemas);
			
			final Pair<Unit,Integer> delayed = BrainUtility.findNearestTransport(context,
					target,
					PathMode.INDIRECT,
					schemas
					);
			
			// When both searches succeed, the two costs are compared. For example, with genes[101]
			// = 0, a direct cost of 4 and an indirect cost of 3: fightDist = 10000/2*4 = 20000,
			// which is at least captureDist = 300, so the indirect formula is used.
			if (transport != null && delayed != null) {
				final int fightDist = (context.rules.genes.genes[101] + 10000) / 2 * transport.second;
				final int captureDist = delayed.second * 100;
				
				if (fightDist >= captureDist) {
					distance = context.rules.genes.genes[103] * delayed.second + context.rules.genes.genes[104];
				} else {
					distance = context.rules.genes.genes[102] * transport.second;
				}
				considered = true;
			} else if (transport == null) {
				if (delayed != null) {
					if (hasCapturers) {
						distance = context.rules.genes.genes[103] * delayed.second + context.rules.genes.genes[104];
						considered = true;
					}
				} else {
					// measure by pathfinder, nearest units first
					final ObjectList<Unit> options = BrainUtility.sortByDistance(context,
							schemas,
							target,
							true
							);
					
					// Path cost from the nearest unit is divided by 10 before it is weighted.
					if (options.size != 0) {
						final Unit nearestUnit = options.get(0);
						final Coordinate from = nearestUnit.posComp.getPosition();
						
						int nearest = ((AStarPathfinder) context.registry).pathCost(
								nearestUnit,
								from.x, from.y, target.x, target.y) / 10;
										
						distance = context.rules.genes.genes[102] * nearest;
						considered = true;
					} else {
						final ObjectList<Unit> delayedOptions = BrainUtility.sortByDistance(context,
								schemas,
								target,
								false
								);
						
						// Returns from the whole method, so the remaining candidates are abandoned
						// as well.
						if (delayedOptions.size == 0) {
							return null;
						}
						
						// Without capturers, this target is left unconsidered and drops out of the
						// ranking.
						if (hasCapturers) {
							final Coordinate dest = delayedOptions.get(0).posComp.getPosition();
							final int nearest = target.distanceTo(dest);
							
							distance = context.rules.genes.genes[103] * nearest
									+ context.rules.genes.genes[104];
							considered = true;
						}
					}
				}
			} else {
				// Only a direct route was found, so it is weighted like the pathfinder case.
				distance = context.rules.genes.genes[102] * transport.second;
				considered = true;
			}
			// Only considered candidates enter the ranking. If none are considered, the method
			// returns null at the empty check below.
			if (considered) {

				// apply custom weight adjustment
				if (!toCapture.own.hasCity()) {
					// Fixed penalties raise the distance, which pushes these targets later in the
					// sort.
					distance += context.rules.genes.genes[105];
				}
				
				if (!toCapture.hasCiv) {
					distance += 50;
				}
							
				// The array layout, plan count then distance, matches the indices
				// CaptureComparator reads.
				vect.add(new Pair(toCapture, new Object[] {planCnt, Integer.valueOf(distance)}));
			}
		}

		if (vect.size == 0) {
			// no locations ...
			return null;
		}
		vect.sort(new CaptureComparator());
		
		if (vect.size > 0) {
			// get the unit from ranked set
			this.target = vect.get(0).first.id;
				
			// Plan.step runs these in order, moving to the next as soon as one returns 1.
			final TaskAssigner[] seq =
					new TaskAssigner[] {
							new TaskAssignCapturers(),
							new AssignTransportTask(),
							new TaskAssignB(),
							new TaskAssignA(),
							new TaskAssignUpper(),
							new LoadTask(),
							new LoadOut(),
							new Move(),
							new ClearAssignmentsTask(),
						};
			return new ObjectList<>(seq);
		} else {
			this.target = null;
			Log2.traceError("PlanCapture: no attackable location found (game should have ended if we conquered everything!).");
			return null;
		}
	}

	/**
	 * Returns 2 when the target is gone. The ownership checks can end the plan with 1 (owned by
	 * self or by an owner in the same group) or 2 (owned by a party not at war with us).
	 */
	@Override
	public final int evaluate(GameContext context) {
		final World world = context.getWorld();
		final app.model3.Unit self = context.getSettings();
		
		final Unit target;
		
		if (this.target != null) {
			target = world.getPieceById(this.target);
		} else {
			target = null;
		}
		if (target == null) {
			return 2;
		}
		
		// check whether it was captured in the meantime
		if (target.own.hasCity()) {
			final app.model3.Unit owner = target.own.city;
			if (owner.equals(self)) {
				return 1;
			} else if (self.armor.getRelation(owner) != DiplomaticStance.AT_WAR) {
				return 2;
			} else {
				final Team friendlyLeague = owner.group;
				if (friendlyLeague != null && friendlyLeague.equals(self.group)) {
					// captured by an ally
					return 1;
				}
			}
		}
		
		final TaskAssigner currentAlternative = this.currentAlternative();
		
		// While the first step is still current, the plan is reported ongoing regardless of piece
		// state.
		if (currentAlternative instanceof TaskAssignCapturers) {
			// wait for the capturers to be assigned
			return 0;
		}

		// keep going while any piece is blocked
		for (int i = 0; i < this.pieces.size; i++) {
			final Unit u = getPiece(world, i);
			if (!u.mov.captured) return 0;
		}
		
		// Reached when no piece is left, or when every piece reports captured, and both cases fail
		// the plan.
		return 2;
	}
	
	public static PlanCapture create() {
		final PlanCapture inst = new PlanCapture();
		return inst;
	}

	@Override
	public final String toString() {
		return "Capture";
	}
}
