/*
 * Chooses landing spots for a plan's transports and the waiting units they should carry, and gives
 * each unit its spot when plans are made. execute rebuilds landings from scratch. For each
 * transport with room, it ranks capture tiles per waiting unit, takes the best, adds cheap units
 * at the same elevation, and marks the spot so no other transport reuses it. Units and empty
 * transports left without a spot go back to the context's pending set. createPlan reads landings,
 * onStart drops entries for vanished units, and Codec saves and restores the map.
 */
package app.task;

import ai.plan.Plan;
import ai2.GameContext;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.ids.Index;
import app.ids.Pair;
import app.loader.Serializer;
import app.log2.Log2;
import app.save.World;
import app.store2.KeyedCache;
import app.store2.ObjectList;
import app.store2.ObjectSet;
import app.error.IoException;
import brain.BrainUtility;
import grid.Coordinate;
import grid.Direction2;
import search.Frontier;
import unit.Unit;
import unit.UnitType;

public final class LoadTask extends TaskAssigner {

	/**
	 * Shared Codec instance created when the class loads; it writes and reads the landings map.
	 */
	public static final Codec codec = new Codec();
	
	// -------------------------------------------------------------------------
	
	public KeyedCache<Index, Coordinate> landings;
	
	public LoadTask() {
		
		super();
	}

	@Override
	public final void onStart(final GameContext context) {
		
		// landings is null until execute runs or a save with data is read; entries whose unit id
		// no longer resolves are removed.
		if (landings != null) {

			int i; for (i = 0; i < landings.list.size; ) {

				var x = landings.keyAt(i);
				var y = context.getWorld().getPieceById(x);

				if (y == null) {

					// i is advanced only for kept entries, so a removal rechecks index i.
					landings.remove(x); continue;
				}

				++i;
			}
		}
	}

	@Override
	public final int execute(	final GameContext context, 
								final Plan plan) {
		
		final var transports = BrainUtility.collectTransportSteps(context, plan);
		final var engulfed = BrainUtility.collectUnassigned(context, plan);
		// Captured before engulfed shrinks, so it records whether any units were waiting at the
		// start.
		final var no_land = engulfed.size == 0;
		
		// Full transports have nothing left to load.
		for (var i = 0; i < transports.size; ) {
			
			final var z = transports.get(i);
			
			// A transport is full when its bin node count equals binBlueprint.depth; i stays put
			// after a removal.
			if (z.bin.nodes.size == z.binBlueprint.depth) {
				
				transports.removeAt(i);
				continue;
			}
			
			++i;
		}
		
		// landings maps unit ids to landing coordinates and is replaced on every execute, so spots
		// from earlier runs never carry over.
		this.landings = new KeyedCache<Index, Coordinate>(32);
		
		/** Landing spots that are already taken. */
		var taken = new ObjectSet<Coordinate>(16);
		
		for (var i = 0; i < transports.size; ++i) {
			
			final var z = transports.get(i);
			
			final var board = context.getWorld().board;
			
			var loaded = z.bin.nodes.size;
			final var capacity = z.binBlueprint.depth;
			
			var target2 = (Pair<Coordinate, ObjectList<Unit>>) null;
			
			// There is space in this transport. Load it.
			if (loaded < capacity) {
				
				// Landing spot per waiting unit, with its cost.
				final var candidates = new ObjectList<Pair<Coordinate, Pair<Unit, Integer>>>(engulfed.size, 0);
				
				for (var j = 0; j < engulfed.size; ++j) {
					
					final var unit = engulfed.get(j);
					
					// findCaptureTile skips spots already in taken; a null first means no usable
					// spot for this unit with transport z, and second is its cost.
					final var spot = BrainUtility.findCaptureTile(
						context, 
						z, 
						unit.posComp.getPosition(), 
						taken,
						true
					);
					
					if (spot.first != null) {
						
						candidates.add(new Pair<>(spot.first, new Pair<>(unit, spot.second)));
					}
				}
				
				if (candidates.size != 0) {
					
					// After sorting with byRankedCost, the first entry's unit and spot are used.
					candidates.sort(BrainUtility.byRankedCost);
					
					final var best = candidates.get(0);
					final var units = new ObjectList<Unit>(capacity - loaded, 0);
					final var first = best.second.first;
					
					units.add(first);
					target2 = new Pair<>(best.first, units);
					loaded++;
					
					// Other units at the same elevation that are cheap enough 
					// land at the same spot.
					if (candidates.size >= 2) {
						
						final var elevation = board.elevationOf(first);
						
						// Example: capacity 4 with nothing loaded leaves room for the first unit
						// plus up to three more; the loop stops once loaded reaches capacity.
						for (var j = 1; loaded < capacity && j < candidates.size; j++) {
							
							final var other = candidates.get(j).second.first;
							
							// A further unit joins only if its elevation matches the first unit's
							// and its cost is within genes[108]; others stay waiting.
							if (	board.elevationAt(other.posComp.getPosition(), true) == elevation &&
									candidates.get(j).second.second <= context.rules.genes.genes[108]) {
								
								units.add(other);
								loaded++;
							}
						}
					}
				}
			}
			
			if (target2 != null) {
				
				// The transport and each chosen unit map to the same coordinate, and the spot is
				// marked taken so later transports choose elsewhere.
				landings.put(z.id, target2.first);
				taken.add(target2.first);
				
				// Set the specific landing target for associated engulfed.
				for (var j = 0; j < target2.second.size; ++j) {
					
					var z2 = target2.second.get(j);
					landings.put(z2.id, target2.first);
					// Removing chosen units from engulfed keeps later transports from taking them
					// and keeps them out of the release loop below.
					engulfed.remove(z2);
				}
			}
			else if (z.bin.nodes.size == 0) {
				
				// There is no reachable landing spot for an empty transport.
				plan.pieces.remove(z.id);
				// Only an empty transport without a spot returns to pending; a partly loaded one
				// stays in the plan.
				context.pending.add(z.id);
				
				Log2.traceErrorValue(
					plan, 
					"TaskLoad ({0}): no landing point found (anymore). Small access area? Or blocked? Or different sector and already loaded?"
				);
			}
		}
	
		// Release all engulfed units that were not assigned.
		//
		for (int i = 0; i < engulfed.size; ++i) {
			
			// Units left in engulfed had no spot or no room, so they go back to pending.
			var z = engulfed.get(i);
			
			plan.pieces.remove(z.id);
			context.pending.add(z.id);
		}

		if (no_land) {
			
			for (var i = 0; i < transports.size; ++i) {
				
				final var transport = transports.get(i);
				
				// If there is nothing to land.
				if (transport.bin.nodes.size == 0) {
					
					plan.pieces.remove(transport.id);
					context.pending.add(transport.id);
				}
			}
			
			// Returns 1 when there was nothing to load, and 0 below otherwise.
			return 1;
		}
		
		return 0;
	}
	
	@Override
	public final Coordinate createPlan(	final World world, 
										final Frontier<Unit, UnitType, app.model3.Unit> frontier, 
										final Plan plan, 
										final Unit unit) {
		
		// Uses the spot that execute recorded for this unit's id.
		final var landing_spot = this.landings.get(unit.id);
		
		if (landing_spot == null) {
			
			// No free spot found.
			return null;
		}

		// A unit with a bin goes to the spot itself.
		if (unit.hasBin) {

			return landing_spot;
		}
		
		var board = world.board;
		var tile = board.tileAt(landing_spot.x, landing_spot.y);

		// A unit with a bin in the tile's slots[1] also makes the spot itself the target.
		var j = tile.slots[1];
		
		if (j != null && j.hasBin) {

			return landing_spot;
		}
		
		var neighbors2 = BrainUtility.EMPTY;
		board = world.board;
		
		var elevation = board.elevationOf(unit);
		
		// First neighbor of the landing spot at the unit's elevation.
		for (var i = 0; i < Direction2.ALL.length; i++) {
			
			// Otherwise the first existing neighbor, in Direction2.ALL order, at the unit's
			// elevation is returned; null if none matches.
			if (!board.hasNeighborAt(landing_spot.x, landing_spot.y, Direction2.ALL[i])) {
				
				continue;
			}
			
			var coord = board.neighborAt(landing_spot.x, landing_spot.y, Direction2.ALL[i]).position;
			
			if (board.elevationAt(coord, true) == elevation) {
				
				return coord;
			}
		}

		return null;
	}

	@Override
	public final String toString() {
		return "Load";
	}
	
	public final static class Codec extends Serializer {

		@Override
		public final void writeObject(final ControlWriter writer, final Object value)
			throws IoException {

			var y = (LoadTask) value;

			// Format: a presence flag, a short count, then each key as an Index followed by its
			// Coordinate; readObject reads them back in that order.
			if (y.landings != null) {

				writer.writeBoolean(true);
				writer.writeShort((short) y.landings.list.size);

				for (var j = 0; j < y.landings.list.size; ++j) {

					var key = y.landings.keyAt(j);

					Index.serializer.write(writer, key);
					var coord = y.landings.get(key);

					Coordinate.SERIALIZER.write(writer, coord);
				}

			} else {

				writer.writeBoolean(false);
			}
		}

		@Override
		public final Object readObject(	final LookaheadReader reader, 
									final int version) {

			var t = new LoadTask();

			// A false flag leaves landings null.
			if (reader.readBoolean()) {

				final var length = reader.readShort();

				// The cache is sized to the saved count.
				t.landings = new KeyedCache<>(length);

				for (var j = 0; j < length; ++j) {

					final var key = (Index) Index.serializer.read(reader);

					var value = (Coordinate) Coordinate.SERIALIZER.read(reader);

					t.landings.put(key, value);
				}
			}

			return t;
		}

		@Override
		public final int version() {
			return 1;
		}
	}
}
