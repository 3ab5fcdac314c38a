/*
 * Matches units that BrainUtility reports as unassigned with empty transports that can carry them
 * toward the plan target. execute first drops units that cannot reach any target from the
 * elevation of an empty transport already in the plan. It then takes candidate transports one by
 * one and picks, for each waiting unit, the cheapest reachable spot, with costs weighted by gene
 * values. When a spot is cheap enough, the transport moves from the context's pending set into the
 * plan. Each unit a transport takes is removed from a local list, together with further units that
 * reach the same spot cheaply. Every path returns 1.
 */
package app.task;

import ai.plan.Plan;
import ai2.GameContext;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;
import app.log2.Log2;
import brain.BrainUtility;
import grid.Coordinate;
import search.AStarPathfinder;

public final class AssignTransportTask extends BaseTaskAssign {

	static {
		// The anonymous Serializer is built when the class loads; writeObject only casts the value
		// and writes nothing, so readObject rebuilds a fresh task under version 1.
		new Serializer() {
			
			@Override
			public final Object readObject(	final LookaheadReader reader, 
										final int version) {
				
				return new AssignTransportTask();
			}
			
			@Override
			public final void writeObject(final ControlWriter writer, final Object value) {
				
				var task = (AssignTransportTask) value;
			}

			@Override
			public final int version() {
				
				return 1;
			}
		};
	}
	
	// -------------------------------------------------------------------------
	
	public AssignTransportTask() {
		
		super(0);
	}
	
	// -------------------------------------------------------------------------

	@Override
	public final int execute(	final GameContext context, 
								final Plan plan) {
		
		final var game = context.getWorld();
		final var board = game.board;
		
		final var target = plan.selectTarget(game);
		
		// A target on land is only kept while its under-layer slot
		// holds a unit with a civ.
		{
			final var world = context.getWorld();
			final var tiles = world.board;
			final var spot = plan.selectTarget(world);
			
			if (tiles.getTile(spot).terrain.isLand()) {
				
				final var under = tiles.tileAt(spot.x, spot.y).slots[1];
				
				if (under == null || !under.hasCiv) {
					
					// This early stop returns the same 1 as every other exit, so a caller cannot
					// tell it apart by the result.
					return 1;
				}
			}
		}

		// Holds only the latest lookup result and is compared by reference to BrainUtility.EMPTY,
		// so only that shared instance marks a unit as unable to reach anything.
		var base = BrainUtility.EMPTY;
		
		final var game2 = context.getWorld();
		final var board2 = game2.board;
			
		final var unassigned = BrainUtility.collectUnassigned(context, plan);
		final var schemas = BrainUtility.collectBaseSchemas(game2);

		// Missing schemas are only logged; with an empty list no piece matches below, so nothing
		// is pruned.
		if (schemas.size == 0) {

			Log2.traceError(
				"BrainUtility: no transport schemas found (seriously broken?)."
			);
		}

		// Go over all empty transports of this plan. Unassigned units for 
		// which no reachable target is found are dropped from the list, 
		// up to the capacity of the transport.
		//
		for (var n = 0; n < plan.pieces.size; ++n) {
			
			final var x = plan.getPiece(game2, n);
			
			// Only pieces whose def is a listed schema and whose bin holds no nodes trigger
			// pruning.
			if (	schemas.contains(x.def) && 
					x.bin.nodes.size == 0) {
		
				// avail caps the drops per transport at binBlueprint.depth: with depth 2 and three
				// unreachable units, only the first two are removed.
				var avail = x.binBlueprint.depth;
				final var elev = board2.elevationOf(x);
				
				var i = 0;
				
				while (i < unassigned.size && avail > 0) {
					
					final var y = unassigned.get(i);

					base = BrainUtility.findReachableTargets(
						context, 
						y.posComp.getPosition(), 
						elev, 
						true
					);
					
					if (base == BrainUtility.EMPTY) {
						
						// i is not advanced after removeAt, so the unit that moves into slot i is
						// checked next.
						unassigned.removeAt(i);
						--avail;
						continue;
					}
					
					++i;
				}
			}
		}
		
		// When every unit was pruned there is nothing left to assign.
		if (unassigned.size == 0) {

			return 1;
		}

		// Nearby targets of the plan target.
		final var sites = BrainUtility.findReachableTargets(
			context,
			target,
			-1,
			false
		);
		
		final var transportSchemas = BrainUtility.collectBaseSchemas(context.getWorld());

		if (transportSchemas.size == 0) {

			Log2.traceError(
				"BrainUtility: no transport schemas found (seriously broken?)."
			);
		}

		final var candidates = BrainUtility.collectSchemasForPlans(context, transportSchemas);

		// Iterate over all transports that have not yet been assigned.
		//
		while (candidates.size > 0 && unassigned.size > 0) {

			// Candidates are taken from the front and never put back, so each is examined once;
			// the loop also ends as soon as every unit is taken.
			final var transport = candidates.removeAt(0);
			
			final var elev = board.elevationOf(transport);
			
			// A transport already carrying units is skipped.
			if (transport.bin.nodes.size != 0) {
				
				continue;
			}
				
			{
				var found = false;
				
				for (var i = 0; i < sites.size; ++i) {
					
					if (elev == board.elevationAt(sites.get(i).first, false)) {
						
						found = true;
						break;
					}
				}
				
				// If no site near the target lies at this transport's elevation, all of execute
				// ends here, leaving later candidates and units unassigned.
				if (!found) {

					return 1;
				}
			}
			
			final var position = transport.posComp.getPosition();
			var capacity = transport.binBlueprint.depth;
			var added = false;
			
			var i = 0;
			
			while (i < unassigned.size && capacity > 0) {
				
				final var spots = BrainUtility.findReachableTargets(
					context,
					unassigned.get(i).posComp.getPosition(),
					elev,
					false
				);
				
				// A unit with no reachable spot at this elevation ends the search for this
				// transport; the unit stays in the list for the next candidate.
				if (spots.size == 0) {
					
					break;
				}
				
				var best_target = (Coordinate) null;
				var best_cost = Integer.MAX_VALUE;
				var best_trav = 0;
				
				for (var j = 0; j < spots.size; ++j) {
					
					final var spot = spots.get(j);
					final var site = spot.first;
					
					// Path cost is integer-divided by 10, so 45 becomes 4.
					final var cost_trav = ((AStarPathfinder) context.registry).pathCost(
						transport, 
						position.x, 
						position.y, 
						site.x, 
						site.y
					) / 10;
					
					final var genes = context.rules.genes.genes;
					
					// Example: spot cost 3, genes[107] 2, genes[106] 5 and travel 4 give 3*2 + 5*4
					// = 26; the lowest cost wins, and earlier spots win ties because the test is
					// strict.
					final var cost = spot.second * genes[107] + genes[106] * cost_trav;
					
					if (cost < best_cost) {
						
						best_trav = cost_trav;
						best_cost = cost;
						best_target = site;
					}
				}
				
				// Ensure, that this assignment is not too expensive.
				if (best_cost <= context.rules.genes.genes[108]) {
					
					// Move the transport and its hosted units from the pending 
					// list back into this plan.
					final var pending = context.pending;
					
					// added makes the transport leave pending and join the plan only on its first
					// accepted unit.
					if (!added) {
						
						pending.remove(transport.id);
						plan.addPiece(transport);
						added = true;
					}
					
					// Hosted units still in pending join the plan with their transport; any other
					// is logged and left in place.
					for (var n = 0; n < transport.bin.nodes.size; n++) {
						
						final var hosted = transport.bin.getNode(n);
						
						if (pending.contains(hosted.id)) {
							
							pending.remove(hosted.id);
							plan.addPiece(hosted);
						}
						else {
							
							Log2.traceErrorValue(
								plan,
								"TaskAssignTransport ({0}): coding error: our transport has units hosted belonging to other plan!"
							);
						}
					}
					
					// The accepted unit leaves the list and i stays, so slot i now holds the next
					// unit.
					unassigned.removeAt(i);
					--capacity;
					
					// Further units that reach the chosen spot cheaply enough 
					// are taken along by the same transport.
					var k = i;
					
					// k starts at i, so only units after the one just taken are scanned, until
					// capacity runs out.
					while (k < unassigned.size && capacity > 0) {
						
						final var other = unassigned.get(k);
						final var from = other.posComp.getPosition();
						
						final var path = ((AStarPathfinder) context.registry).pathCost(
							other, 
							from.x, 
							from.y, 
							best_target.x, 
							best_target.y
						);
						
						if (path != Integer.MAX_VALUE) {
							
							final var cost_trav = path / 10;
							final var genes = context.rules.genes.genes;
							
							// The follower's own travel is weighted by genes[107] and the
							// transport's trip by genes[106]; for example, path 60 gives 6, so 2*6
							// + 5*4 = 32 must not exceed genes[108].
							if (genes[107] * cost_trav + genes[106] * best_trav <= genes[108]) {
								
								unassigned.removeAt(k);
								--capacity;
								continue;
							}
						}
						
						k++;
					}
				}
				else {
					
					// Only a too costly unit moves the index on; it remains unassigned for later
					// transports.
					i++;
				}
			}
		}
		
		return 1;
	}

	@Override
	public final String toString() {
		return "Assign-T";
	}
}
