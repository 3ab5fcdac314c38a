package brain;

import app.ids.Pair;
import app.model3.DiplomaticStance;
import app.save.World;
import app.log2.Log2;
import ai2.GameContext;
import ai.plan.Plan;
import game.ai.AiDifficulty;
import search.AbstractSearchContext;
import search.AStarPathfinder;
import app.config.TileMap;
import app.store2.ObjectDeque;
import app.store2.ObjectList;
import app.store2.ObjectSet;
import unit.Unit;
import unit.UnitType;
import grid.Coordinate;
import grid.Direction;
import grid.Direction2;
import grid.PathMode;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Static helper functions used by the AI planners.
 */
public final class BrainUtility {

	/** Non-null marker returned by {@link #findReachableTargets} when only the existence of a target is checked. */
	public static final ObjectList<Pair<Coordinate, Integer>> EMPTY = new ObjectList<>(1, 0);

	/** Compares Pair<Unit, Integer> by cost; breaks ties on unit id. */
	public static final Comparator<Pair<Unit, Integer>> byCost = new Comparator<Pair<Unit, Integer>>() {
		@Override
		public final int compare(final Pair<Unit, Integer> a, final Pair<Unit, Integer> b) {
			final int aScore = a.second;
			final int bScore = b.second;
			// Ties on cost fall back to the unit id so sorting gives the same order on every run.
			return aScore < bScore ? -1 : aScore > bScore ? 1 : a.first.id.compareTo(b.first.id);
		}
	};

	/** Orders (tile, cost) pairs by cost, then by y, then by x. */
	public static final Comparator<Pair<Coordinate, Integer>> byPosition = new Comparator<Pair<Coordinate, Integer>>() {
		@Override
		public final int compare(final Pair<Coordinate, Integer> a, final Pair<Coordinate, Integer> b) {
			final int aDist = a.second;
			final int bDist = b.second;
			if (aDist < bDist)
				return -1;
			if (aDist > bDist)
				return 1;
			final Coordinate aPos = a.first;
			final Coordinate bPos = b.first;
			// A null second position sorts the first pair earlier; a null first position with a
			// non-null second is not handled here.
			if (bPos == null)
				return -1;
			if (aPos.y < bPos.y)
				return -1;
			if (aPos.y > bPos.y)
				return 1;
			if (aPos.x < bPos.x)
				return -1;
			if (aPos.x > bPos.x)
				return 1;
			return 0;
		}
	};

	/** Orders pairs by the cost of their nested (unit, cost) pair; ties are broken on the unit id. */
	public static final Comparator<Pair<?, Pair<Unit, Integer>>> byRankedCost = new Comparator<Pair<?, Pair<Unit, Integer>>>() {
		@Override
		public final int compare(final Pair<?, Pair<Unit, Integer>> a, final Pair<?, Pair<Unit, Integer>> b) {
			final int aScore = a.second.second;
			final int bScore = b.second.second;
			return aScore < bScore ? -1 : aScore > bScore ? 1 : a.second.first.id.compareTo(b.second.first.id);
		}
	};

	/**
	 * Finds the nearest unit of ours (or an unowned unit on land dominated by us) that accepts one of the given unit types. Returns that unit
	 * with its estimated cost (ten per step), or null if none.
	 *
	 * @param context    the game context
	 * @param target     target coordinate the carried unit needs to reach
	 * @param frames     INDIRECT skips the elevation match; DIRECT_EXACT measures walking distances instead of straight-line ones
	 * @param candidates unit types to be accepted; the first one supplies the elevation flag and the path search type
	 */
	public static final Pair<Unit, Integer> findNearestTransport(final GameContext context, final Coordinate target, final PathMode frames,
			final ObjectList<UnitType> candidates) {
		if (candidates.size == 0)
			return null;
		final World world = context.getWorld();
		final app.model3.Unit settings = context.getSettings();
		final boolean allowsBlocked = candidates.get(0).pos.allowsBlocked;
		final int targetElev = world.board.elevationAt(target, allowsBlocked);
		final ObjectList<Unit> transports = new ObjectList<>(settings.countFriends(world) * 2, 0);
		for (int j = 0; j < world.getPieceCount(); ++j) {
			final Unit piece = world.getPieceAt(j);
			// Units with no tile or with their own movement are skipped, so only stationary placed
			// units qualify.
			if (!piece.posComp.hasTile() || piece.hasMov)
				continue;
			else if (frames != PathMode.INDIRECT && targetElev != world.board.elevationAt(piece.posComp.getPosition(), allowsBlocked))
				continue;
			else if (!(piece.hasOwn && settings.equals(piece.own.city) || !piece.hasOwn && piece.posComp.getTile().terrain.isLand()
					&& settings.equals(piece.posComp.getTile().findDominantOwner(world))))
				continue;
			for (int i = 0; i < candidates.size; ++i)
				if (candidates.get(i).hasGen && candidates.get(i).gen.accepts(world, piece)) {
					transports.add(piece);
					break;
				}
		}
		// Sorting by straight-line distance first lets the pruning above skip most path searches;
		// ties on unit id keep the order deterministic.
		transports.sort(new Comparator<Unit>() {
			@Override
			public final int compare(final Unit a, final Unit b) {
				final int aD = a.posComp.getPosition().distanceTo(target);
				final int bD = b.posComp.getPosition().distanceTo(target);
				return aD < bD ? -1 : aD > bD ? 1 : a.id.compareTo(b.id);
			}
		});
		Unit closest = null;
		int cost = Integer.MAX_VALUE;
		for (int j = 0; j < transports.size; ++j) {
			final Unit piece = transports.get(j);
			final Coordinate start = piece.posComp.getPosition();
			// The straight-line estimate is a lower bound used for pruning: once a candidate's
			// estimate is not below the best cost found so far, no path search is run for it.
			int currCost = start.distanceTo(target) * 10;
			if (currCost >= cost)
				continue;
			else if (frames == PathMode.DIRECT_EXACT) {
				final AStarPathfinder pathfinder = (AStarPathfinder) context.registry;
				// Below three candidates a per-unit path search is cheaper than filling the whole
				// distance field.
				if (transports.size >= 3) {
					// with three or more candidates, one breadth-first distance field around the target (kept until the origin changes)
					// replaces a path search per candidate
					final int originX = target.x;
					final int originY = target.y;
					final boolean originBlocked = candidates.get(0).pos.allowsBlocked;
					if (originX != pathfinder.originX || originY != pathfinder.originY || originBlocked != pathfinder.originBlocked) {
						pathfinder.originX = originX;
						pathfinder.originY = originY;
						pathfinder.originBlocked = originBlocked;
						// The distance array and queue are allocated once per pathfinder, sized
						// from the grid; the queue starts at half the cell count and is expected
						// to grow if needed.
						if (pathfinder.distances == null) {
							final int cells = pathfinder.height * pathfinder.width;
							pathfinder.distances = new short[cells];
							// -1 marks an unvisited cell; it doubles as "unreachable" when read
							// back below.
							Arrays.fill(pathfinder.distances, (short) -1);
							pathfinder.queue = new ObjectDeque(cells / 2);
						} else {
							Arrays.fill(pathfinder.distances, (short) -1);
							pathfinder.queue.clear();
						}
						// Only cells in the same region as the origin receive a distance, so units
						// in another region read -1 and are treated as unreachable.
						final int region = ((AbstractSearchContext) pathfinder.graph).tileCost(originX, originY, originBlocked);
						final AStarPathfinder.Node seed = pathfinder.nodes[originY * pathfinder.width + originX];
						seed.cost = 0;
						pathfinder.queue.add(seed);
						while (pathfinder.queue.size > 0) {
							// take the head of the queue
							final ObjectDeque queue = pathfinder.queue;
							final Object first = queue.get(0);
							final Object[] items = queue.elements;
							final int head = queue.head;
							items[head] = null;
							queue.head = (head + 1) % items.length;
							queue.size--;
							final AStarPathfinder.Node node = (AStarPathfinder.Node) first;
							final int x = node.x;
							final int y = node.y;
							// A node is enqueued at most once (marked -2 while queued); its pop
							// writes its distance, which in breadth-first order is the shortest
							// step count.
							if (pathfinder.distances[pathfinder.width * y + x] < 0
									&& region == ((AbstractSearchContext) pathfinder.graph).tileCost(x, y, originBlocked)) {
								// Distances are stored as short, so step counts above 32767 would
								// wrap.
								pathfinder.distances[pathfinder.width * y + x] = (short) node.cost;
								for (int k = 0; k < Direction2.ALL.length; ++k) {
									final Direction2 direction = Direction2.ALL[k];
									final int nextX = direction.offsetX() + x;
									// dy takes x as well, so the vertical offset of a step may
									// depend on the column.
									final int nextY = direction.offsetY(x) + y;
									if (nextX >= 0 && nextY >= 0 && nextX < pathfinder.width && nextY < pathfinder.height) {
										final int index = nextY * pathfinder.width + nextX;
										if (pathfinder.distances[index] == -1) {
											final AStarPathfinder.Node next = pathfinder.nodes[index];
											pathfinder.distances[index] = -2;
											next.cost = node.cost + 1;
											pathfinder.queue.add(next);
										}
									}
								}
							}
						}
					}
					int steps = pathfinder.distances[start.y * pathfinder.width + start.x];
					// A negative entry means the start lies outside the origin's region or was
					// never reached; such a unit gets cost MAX_VALUE and can never become the
					// closest.
					if (steps < 0)
						steps = Integer.MAX_VALUE;
					// Steps are scaled by ten to match the straight-line estimate, e.g. 7 steps
					// give 70; the guard keeps MAX_VALUE from overflowing when multiplied.
					currCost = steps != Integer.MAX_VALUE ? steps * 10 : Integer.MAX_VALUE;
				} else
					currCost = pathfinder.findCost(candidates.get(0), context.getSettings(), start.x, start.y, target.x, target.y,
							Integer.MAX_VALUE);
			}
			if (currCost >= cost)
				continue;
			closest = piece;
			cost = currCost;
		}
		return closest != null ? new Pair<>(closest, cost) : null;
	}

	/**
	 * Collects units we own, or unowned units on land whose dominant owner is us, that are accepted by any of the given unit types.
	 * 
	 * @param context the game context
	 * @param types   the schemas to match
	 */
	public static final ObjectList<Unit> collectMatchingSchemas(final GameContext context, final ObjectList<UnitType> types) {
		final World world = context.getWorld();
		final app.model3.Unit settings = context.getSettings();
		final ObjectList<Unit> result = new ObjectList<>(32, 0);
		for (int j = 0; j < world.getPieceCount(); ++j) {
			final Unit piece = world.getPieceAt(j);
			if (!((piece.hasOwn && settings.equals(piece.own.city)) || (!piece.hasOwn && piece.posComp.getTile().terrain.isLand()
					&& settings.equals(piece.posComp.getTile().findDominantOwner(world)))))
				continue;
			boolean matchSchema = false;
			for (int i = 0; i < types.size; ++i)
				if (types.get(i).hasGen && types.get(i).gen.accepts(world, piece)) {
					matchSchema = true;
					break;
				}
			if (matchSchema)
				result.add(piece);
		}
		return result;
	}

	/**
	 * Picks, among the landing tiles reachable from the target at the unit's elevation, the one with the lowest weighted sum of the unit's path
	 * cost and the landing cost. If that tile is already allocated, a nearby free shore tile is searched instead. The chosen tile is added to
	 * {@code allocated}. Returns the tile (possibly null) and the weighted cost.
	 *
	 * @param context   the game context
	 * @param unit      the unit candidate to consider
	 * @param target    the seizure target
	 * @param allocated the tiles already taken
	 * @param softBlock whether the unit must also be able to enter a replacement tile
	 */
	public static final Pair<Coordinate, Integer> findCaptureTile(final GameContext context, final Unit unit, final Coordinate target,
			final ObjectSet<Coordinate> allocated, final boolean softBlock) {
		final TileMap board = context.getWorld().board;

		final Coordinate currPos = unit.posComp.getPosition();
		final int currElev = board.elevationAt(currPos, false);
		final ObjectList<Pair<Coordinate, Integer>> allLands = findReachableTargets(context, target, currElev, /*ignoreIndirect*/false);

		Coordinate viable = null;
		int actionCost = Integer.MAX_VALUE;

		for (int i = 0; i < allLands.size; ++i) {
			final Coordinate coord = allLands.get(i).first;
			// Path cost is divided by ten to bring it to steps, the same scale as the landing cost
			// in the pairs; e.g. 50 becomes 5.
			final int pathCost = ((AStarPathfinder) context.registry).pathCost(unit, currPos.x, currPos.y, coord.x, coord.y) / 10;

			// Weights 106 and 107 scale the unit's own travel against the landing tile's path cost
			// to the target.
			final int weight = context.rules.genes.genes[106] * pathCost //
					+ allLands.get(i).second * context.rules.genes.genes[107];
			if (weight < actionCost) {
				actionCost = weight;
				viable = coord;
			}
		}
		final int targetElev = board.elevationAt(target, true);

		final World world = context.getWorld();
		final TileMap board2 = world.board;

		// Only an already-allocated tile triggers the free-tile search; a null from that search
		// leaves the result null, and the returned cost then still belongs to the allocated tile.
		viable = (viable == null) ? null : allocated.contains(viable) == true //
				? findFreeLandTile(world, board2, viable, currElev, targetElev, allocated, softBlock ? unit : null)
				: viable;

		// Adding the chosen tile here makes the next caller with the same set skip it.
		if (viable != null)
			allocated.add(viable);
		return new Pair<>(viable, actionCost);
	}

	/**
	 * Depth-first search from an allocated tile for an unallocated land tile at {@code landElevation} that borders water at
	 * {@code waterElevation}. If {@code capturerHere} is given, that unit must also be able to enter the tile.
	 *
	 * @param allocated    the tiles already taken
	 * @param capturerHere the unit that must be able to enter the result, or null for no such constraint
	 */
	private static final Coordinate findFreeLandTile(final World world, final TileMap board, final Coordinate tile, final int landElevation,
			final int waterElevation, final ObjectSet<Coordinate> allocated, final Unit capturerHere) {
		// conquered holds tiles on the frontier and wildPool those already popped, so each tile is
		// expanded at most once.
		final ObjectSet<Coordinate> conquered = new ObjectSet<>(32, 0.75f), wildPool = new ObjectSet<>(32);
		final ObjectList<Coordinate> frontier = new ObjectList<>(32, 0);

		if (conquered.add(tile))
			frontier.add(tile);

		Coordinate loc = null;
		while (loc == null && frontier.size > 0) {
			// Popping from the end makes this a depth-first search.
			final Coordinate currLoc = frontier.get(frontier.size - 1);
			frontier.removeIndex(frontier.size - 1);
			conquered.remove(currLoc);
			wildPool.add(currLoc);

			if (!board.getTile(currLoc).terrain.isLand() || board.elevationAt(currLoc, false) != landElevation)
				continue;
			boolean gate = false;
			for (int k = 0; k < Direction2.ALL.length; ++k) {
				final Direction2 direction2 = Direction2.ALL[k];
				if (!board.hasNeighborAt(currLoc.x, currLoc.y, direction2))
					continue;
				final Coordinate currentLocation = board.neighborAt(currLoc.x, currLoc.y, direction2).position;
				if (board.getTile(currentLocation).terrain.isWater() && board.elevationAt(currentLocation, true) == waterElevation) {
					gate = true;
					break;
				}
			}
			// Only shore tiles at the right elevation are expanded, so the search stays along that
			// coastline.
			if (!gate)
				continue;
			// The starting tile is allocated, so it is never returned itself, only its shore
			// neighbours.
			if (!allocated.contains(currLoc) && (capturerHere == null || capturerHere.posComp.canEnter(world, world.board.getTile(currLoc)))) {
				loc = currLoc;
				break;
			}
			for (int k = 0; k < Direction2.ALL.length; ++k) {
				final Direction2 direction2 = Direction2.ALL[k];
				if (!board.hasNeighborAt(currLoc.x, currLoc.y, direction2))
					continue;
				final Coordinate currentLocation = board.neighborAt(currLoc.x, currLoc.y, direction2).position;
				if (!wildPool.contains(currentLocation) && conquered.add(currentLocation))
					frontier.add(currentLocation);
			}
		}
		return loc;
	}

	/**
	 * For each direction, walks from the target across water and takes the first tile beyond it as a landing tile, if the last water tile has
	 * the target's elevation. Returns the (landing tile, path cost) pairs sorted by {@link #byPosition}. The scan stops at the first landing
	 * tile whose elevation differs from a non-negative {@code allowedElevation}. If {@code ignoreIndirect} is set, only existence is checked:
	 * {@link #EMPTY} is returned for the first landing tile found, null if there is none.
	 */
	public static final ObjectList<Pair<Coordinate, Integer>> findReachableTargets(final GameContext context, Coordinate target,
			final int allowedElevation, final boolean ignoreIndirect) {
		final World world = context.getWorld();
		final TileMap board = world.board;
		// The first moving type that allows blocked tiles supplies the path search type; with no
		// such type, get(0) fails.
		final ObjectList<UnitType> types = filterSchemas(world, null, null, true, null, false);
		final UnitType searchSchema = types.get(0);
		final int targetElev = board.elevationAt(target, true);
		final ObjectList<Pair<Coordinate, Integer>> result = !ignoreIndirect ? new ObjectList<>(Direction2.ALL.length, 0) : null;
		for (int j = 0; j < Direction2.ALL.length; ++j) {
			final Direction2 d = Direction2.ALL[j];
			Coordinate curr = target;
			int elev = targetElev;
			// The walk ends on the first non-water tile or at the board edge, where curr becomes
			// null and the direction is skipped.
			while (curr != null && board.tileAt(curr.x, curr.y).terrain.isWater())
				// walk along d across water, tracking the elevation of the last water tile
				if (board.hasNeighborAt(curr.x, curr.y, d)) {
					curr = board.neighborAt(curr.x, curr.y, d).position;
					// elev is only updated on water tiles, so it ends as the elevation of the last
					// water tile crossed, or the target's own if none.
					if (board.getTile(curr).terrain.isWater())
						elev = board.elevationAt(curr, true);
				} else
					curr = null;
			// a landing tile held by a civilian unit is swapped for a free neighbouring shore tile
			final Coordinate saver = findFreeShoreNeighbor(board, curr, targetElev);
			if (saver != null)
				curr = saver;
			// Landing is only accepted when the last water crossed is at the target's elevation.
			if (curr == null || targetElev != elev)
				continue;
			// A mismatch ends the whole scan, not just this direction, so later directions are
			// never examined.
			if (isOtherElevation(allowedElevation, board, curr))
				break;
			if (ignoreIndirect)
				return EMPTY;
			final int pathCost = ((AStarPathfinder) context.registry).findCost(searchSchema, context.getSettings(), curr.x, curr.y,
					target.x, target.y, /*maxCost*/Integer.MAX_VALUE);
			// Path costs are stored in steps, i.e. divided by ten.
			result.add(new Pair<>(curr, pathCost / 10));
		}
		if (ignoreIndirect)
			return null;
		result.sort(byPosition);
		return result;
	}

	/**
	 * If the landing tile's unit in slot 1 carries the civilian flag, returns a neighbouring land tile without such a unit that borders water
	 * at {@code waterElevation}; otherwise, or if there is none, null.
	 */
	private static final Coordinate findFreeShoreNeighbor(final TileMap board, final Coordinate landing, final int waterElevation) {
		if (landing == null)
			return null;
		// Only slot 1 of the tile is checked for a civilian unit.
		final Unit occupant = board.tileAt(landing.x, landing.y).slots[1];
		if (occupant == null || !occupant.hasCiv)
			return null;
		for (int k = 0; k < Direction2.ALL.length; ++k) {
			final Direction2 direction = Direction2.ALL[k];
			if (!board.hasNeighborAt(landing.x, landing.y, direction))
				continue;
			final Coordinate neighbor = board.neighborAt(landing.x, landing.y, direction).position;
			if (neighbor == null)
				continue;
			final Unit other = board.tileAt(neighbor.x, neighbor.y).slots[1];
			// The replacement must be a land tile without a civilian in slot 1.
			if ((other != null && other.hasCiv) || board.tileAt(neighbor.x, neighbor.y).terrain.isWater())
				continue;
			for (int m = 0; m < Direction2.ALL.length; ++m) {
				final Direction2 side = Direction2.ALL[m];
				if (!board.hasNeighborAt(neighbor.x, neighbor.y, side))
					continue;
				final Coordinate shore = board.neighborAt(neighbor.x, neighbor.y, side).position;
				if (board.getTile(shore).terrain.isWater() && board.elevationAt(shore, true) == waterElevation)
					return neighbor;
			}
		}
		return null;
	}

	/** True if an elevation is required (non-negative) and the landing tile has another one. */
	private static final boolean isOtherElevation(final int allowedElevation, final TileMap board, final Coordinate curr) {
		return allowedElevation >= 0 && allowedElevation != board.elevationAt(curr, false);
	}

	/** Moving unit types whose flags match every non-null filter. */
	public static final ObjectList<UnitType> filterSchemas(World world, //
			final Boolean allowEmpty, final Boolean allowFlying, final Boolean allowBlocked, final Boolean allowHold, final Boolean allowAttachment) {
		final ObjectList<UnitType> result = new ObjectList<>(world.getPieceTypeCount(), 0);
		for (int j = 0; j < world.getPieceTypeCount(); ++j) {
			final UnitType candidate = world.getPieceTypeAt(j);
			if (!candidate.hasMov)
				continue;
			if ((allowEmpty == null || allowEmpty.booleanValue() == candidate.pos.allowsEmpty) //
					&& (allowFlying == null || allowFlying.booleanValue() == candidate.pos.allowsFlying) //
					&& (allowBlocked == null || allowBlocked.booleanValue() == candidate.pos.allowsBlocked) //
					&& (allowHold == null || allowHold.booleanValue() == candidate.mov.isHidden) //
					&& (allowAttachment == null || allowAttachment.booleanValue() == candidate.hasOut))
				result.add(candidate);
		}
		return result;
	}

	/** Collects our moving units whose type is one of {@code matchingSchemas}. */
	public static final ObjectList<Unit> collectOwnedSchemas(final GameContext context, final ObjectList<UnitType> matchingSchemas) {
		final World world = context.getWorld();
		final app.model3.Unit settings = context.getSettings();
		final ObjectList<Unit> mine = new ObjectList<>(settings.countAllies(world), 0);
		for (int j = 0; j < world.getPieceCount(); ++j) {
			final Unit piece = world.getPieceAt(j);
			if (!piece.hasMov || !piece.hasOwn || !settings.equals(piece.own.city))
				continue;
			final UnitType type = piece.def;

			for (int i = 0; i < matchingSchemas.size; ++i)
				if (type.equals(matchingSchemas.get(i))) {
					mine.add(piece);
					break;
				}
		}
		return mine;
	}

	/**
	 * Collects the pending units whose type is one of {@code matchingSchemas}.
	 */
	public static final ObjectList<Unit> collectSchemasForPlans(final GameContext context, final ObjectList<UnitType> matchingSchemas) {
		final ObjectList<Unit> mine = new ObjectList<>(context.pending.size, 0);

		for (int j = 0; j < context.pending.size; ++j) {
			final Unit piece = context.getWorld().getPieceById(context.pending.get(j));
			final UnitType type = piece.def;
			for (int i = 0; i < matchingSchemas.size; ++i)
				if (type.equals(matchingSchemas.get(i))) {
					mine.add(piece);
					break;
				}
		}
		return mine;
	}

	/**
	 * Pending units whose type is one of {@code matchingSchemas}, sorted by distance to the target, or by path cost if {@code byPath=true}
	 * (units without a path are left out); ties are broken on the unit id.
	 */
	public static final ObjectList<Unit> sortByDistance(final GameContext context, final ObjectList<UnitType> matchingSchemas,
			final Coordinate target, final boolean byPath) {
		final ObjectList<Pair<Unit, Integer>> candidates = new ObjectList<>(context.pending.size, 0);
		for (int j = 0; j < context.pending.size; ++j) {
			final Unit piece = context.getWorld().getPieceById(context.pending.get(j));
			final UnitType type = piece.def;

			boolean matchSchema = false;
			for (int i = 0; i < matchingSchemas.size; ++i)
				if (type.equals(matchingSchemas.get(i))) {
					matchSchema = true;
					break;
				}
			if (!matchSchema)
				continue;
			final Coordinate currPos = piece.posComp.getPosition();
			final int distance = target.distanceTo(currPos);
			// An int can never exceed MAX_VALUE, so this test never skips a unit.
			if (distance > Integer.MAX_VALUE)
				continue;
			if (byPath) {
				final int pathLength = ((AStarPathfinder) context.registry).findCost(type, context.getSettings(), currPos.x, currPos.y,
						target.x, target.y, Integer.MAX_VALUE);
				// Units with no path get MAX_VALUE from the search and are left out.
				if (pathLength != Integer.MAX_VALUE)
					candidates.add(new Pair<>(piece, pathLength / 10));
			} else
				candidates.add(new Pair<>(piece, distance));
		}
		candidates.sort(BrainUtility.byCost);
		final ObjectList<Unit> result = new ObjectList<>(candidates.size, 0);
		for (int j = 0; j < candidates.size; ++j)
			result.add(candidates.get(j).first);
		return result;
	}

	/**
	 * Collects our units that carry the civilian flag.
	 */
	public static final ObjectList<Unit> collectFlagged(final GameContext context) {
		final World world = context.getWorld();
		final app.model3.Unit settings = context.getSettings();
		final ObjectList<Unit> flagged = new ObjectList<>(world.getPieceCount(), 0);
		for (int j = 0; j < world.getPieceCount(); ++j) {
			final Unit piece = world.getPieceAt(j);
			// own is read without checking hasOwn, so a civilian unit with no owner component
			// reaches this access as it stands.
			if (!piece.hasCiv || !settings.equals(piece.own.city))
				continue;
			flagged.add(piece);
		}
		return flagged;
	}

	// -- generic threat list builder
	/**
	 * Collects armed, non-moving owned units that threaten us: those not owned by a player (unless the difficulty is casual) and those of
	 * players we are at war with.
	 */
	public static final ObjectList<Unit> collectThreats(final GameContext context) {
		final World world = context.getWorld();
		final app.model3.Unit settings = context.getSettings();
		final ObjectList<Unit> result = new ObjectList<>(world.getPieceCount(), 0);
		for (int j = 0; j < world.getPieceCount(); ++j) {
			final Unit piece = world.getPieceAt(j);
			if (piece.hasMov || !piece.hasOwn || !piece.hasArm)
				continue;
			// units not owned by a player are threats except on casual difficulty
			if (!piece.own.hasCity()) {
				if (context.clock != AiDifficulty.CASUAL)
					result.add(piece);
				continue;
			}
			// Our own units and those of players we are not at war with are not threats.
			if (settings.equals(piece.own.city) || settings.armor.stanceTowards(piece.own.city) != DiplomaticStance.AT_WAR)
				continue;
			result.add(piece);
		}
		return result;
	}

	/**
	 * Harvester unit types: moving types whose output yields something.
	 */
	public static final ObjectList<UnitType> harvestTypes(final World world) {
		final ObjectList<UnitType> r = new ObjectList<>(world.getPieceTypeCount(), 0);
		for (int j = 0; j < world.getPieceTypeCount(); ++j) {
			final UnitType u = world.getPieceTypeAt(j);
			if (u.hasMov && u.hasOut && u.out.baseValue != 0)
				r.add(u);
		}
		return r;
	}

	/**
	 * Moving unit types with a bin that has a rule for the UPPER layer.
	 */
	public static final ObjectList<UnitType> collectUpperSchemas(final World world) {
		final ObjectList<UnitType> r = new ObjectList<>(4, 0);
		for (int j = 0; j < world.getPieceTypeCount(); ++j) {
			final UnitType u = world.getPieceTypeAt(j);
			if (!u.hasMov || !u.hasBin)
				continue;
			boolean ok = false;
			for (int i = 0; i < u.bin.rules.length; ++i)
				if (u.bin.rules[i].key == Direction.UPPER) {
					ok = true;
					break;
				}
			if (ok)
				r.add(u);
		}
		return r;
	}

	/**
	 * Moving unit types with a bin that has a non-exact, non-negated wildcard rule for the BASE layer and no rule for the UPPER layer.
	 */
	public static final ObjectList<UnitType> collectBaseSchemas(final World world) {
		final ObjectList<UnitType> r = new ObjectList<>(4, 0);
		for (int j = 0; j < world.getPieceTypeCount(); ++j) {
			final UnitType u = world.getPieceTypeAt(j);
			if (!u.hasMov || !u.hasBin)
				continue;
			boolean ok = false;
			for (int i = 0; i < u.bin.rules.length; ++i) {
				final Direction k = u.bin.rules[i].key;
				// Rule order matters: an UPPER rule anywhere rejects the type, even after a
				// matching BASE rule.
				if (k == Direction.BASE && u.bin.rules[i].wildcard && !u.bin.rules[i].exact && !u.bin.rules[i].negated)
					ok = true;
				else if (k == Direction.UPPER) {
					ok = false;
					break;
				}
			}
			if (ok)
				r.add(u);
		}
		return r;
	}

	/**
	 * Collects the plan's units that are blocked-only movers (not flying, not empty-allowed) and whose elevation differs from the plan
	 * target's. The scan stops at the first such unit carried by a host that belongs to the plan.
	 */
	public static final ObjectList<Unit> collectUnassigned(final GameContext context, final Plan plan) {
		final World world = context.getWorld();
		final TileMap board = world.board;
		final ObjectList<Unit> result = new ObjectList<>(plan.pieces.size, 0);
		final int targetElev = board.elevationAt(plan.selectTarget(world), true);
		for (int i = 0; i < plan.pieces.size; ++i) {
			final Unit unit = plan.getPiece(world, i);
			// Only blocked-only movers count: units that may also fly or enter empty tiles are
			// ignored.
			if (unit.pos.allowsBlocked && !unit.pos.allowsFlying && !unit.pos.allowsEmpty) {
				final Unit transport = unit.posComp.host;
				if (transport != null && transport.hasMov) {
					// carried by a host of this plan: stop here
					if (plan.pieces.contains(transport.id))
						return result;
					// A host outside the plan is logged and the unit is still checked by
					// elevation.
					Log2.traceError("BrainUtility: coding error: our capturer is hosted in host not assigned to our plan!");
				}
				if (board.elevationOf(unit) != targetElev)
					result.add(unit);
			}
		}
		return result;
	}

	/**
	 * Collects the plan's units whose type is one of the base-layer transport schemas.
	 */
	public static final ObjectList<Unit> collectTransportSteps(final GameContext context, final Plan plan) {
		final ObjectList<UnitType> transports = collectBaseSchemas(context.getWorld());
		// An empty schema list is only logged; the result is then always empty.
		if (transports.size == 0)
			Log2.traceError("BrainUtility: no transport schemas found (seriously broken?).");

		final ObjectList<Unit> result = new ObjectList<>(plan.pieces.size, 0);
		for (int i = 0; i < plan.pieces.size; ++i) {
			final Unit unit = plan.getPiece(context.getWorld(), i);
			final UnitType type = unit.def;
			for (int j = 0; j < transports.size; ++j)
				if (type.equals(transports.get(j))) {
					result.add(unit);
					break;
				}
		}
		return result;
	}
}
