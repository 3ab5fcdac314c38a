/*
 * Runs a task in which transports carry cargo toward a plan's target and set it down there.
 * landingPoints maps each transport's id to the tile it heads for. execute builds that map on its
 * first run and prunes it on later runs. It also picks a new point when the planned one becomes
 * unusable just before arrival, and returns finished or stranded pieces through context.pending.
 * createPlan reads the map to give each transport its landing point, and gives a carried piece a
 * tile to move to once its host has arrived. onStart and LoadOutSerializer keep the map in step
 * with the world and with saves.
 */
package app.task;

import ai.plan.Plan;
import ai2.GameContext;
import app.config.TileMap;
import app.ids.Index;
import app.ids.Pair;
import app.log2.Log2;
import app.save.World;
import app.store2.KeyedCache;
import app.store2.ObjectList;
import app.store2.ObjectSet;
import brain.BrainUtility;
import grid.Coordinate;
import grid.DepthState;
import grid.Direction2;
import search.Frontier;
import unit.Unit;
import unit.UnitType;

public final class LoadOut extends TaskAssigner {
	/**
	 * One shared serializer instance, created when LoadOut is initialized.
	 */
	public static final LoadOutSerializer serializer19 = new LoadOutSerializer();

	/**
	 * Maps a transport's id to its landing tile. Null means no points have been assigned yet: the
	 * first execute call builds the map, and LoadOutSerializer keeps null and empty as different
	 * states. Pruning keeps the keys limited to pieces that still exist and are still in the plan.
	 */
	public KeyedCache<Index, Coordinate> landingPoints;

	/**
	 * Drops entries for pieces that have left the world, so later lookups by id never reach a
	 * missing piece. Does nothing while the map is still null.
	 */
	@Override
	public void onStart(GameContext context) {
		if (this.landingPoints != null) {
			// z only advances when the entry is kept. After remove(key) the loop goes on with the
			// same z, where the next entry now stands.
			for (int z = 0; z < this.landingPoints.size(); ) {
				Index key = this.landingPoints.keyAt(z);

				// Pieces that no longer exist lose their landing point
				if (context.getWorld().getPieceById(key) == null) {
					this.landingPoints.remove(key);
					continue;
				}
				z++;
			}
		}
	}

	/**
	 * Returns 1 once no transport is left in this run's list, otherwise 0. Each run releases empty
	 * transports, builds or prunes the landing map, then checks transports that are close to their
	 * point. A released piece leaves plan.pieces and is added to context.pending.
	 */
	@Override
	public int execute(GameContext context, Plan plan) {
		World world = context.getWorld();
		Coordinate targetCoord = plan.selectTarget(world);

		final ObjectList<Unit> transportSteps = BrainUtility.collectTransportSteps(context, plan);
		final ObjectList<Index> pending = context.pending;

		// Release transports that no longer carry any cargo.
		for (int z = 0; z < transportSteps.size; ) {
			Unit transport = transportSteps.get(z);

			// A transport whose bin holds no nodes has nothing left to unload.
			boolean isStillLoaded = transport.bin.nodes.size > 0;

			if (!isStillLoaded) {
				// removeAt shifts the next transport into slot z, so z is not advanced.
				transportSteps.removeAt(z);
				plan.pieces.remove(transport.id);
				pending.add(transport.id);

				if (this.landingPoints != null) {
					this.landingPoints.remove(transport.id);
				}
				continue;
			}
			z++;
		}
		// Pieces that left the plan lose their landing point
		if (this.landingPoints != null) {
			// Keeps the keys limited to pieces still in the plan, including the transports
			// released just above.
			for (int z = 0; z < this.landingPoints.size(); ) {
				Index key = this.landingPoints.keyAt(z);

				if (plan.pieces.contains(key)) {
					z++;
					continue;
				}
				this.landingPoints.remove(key);
			}

		} else {
			// On the first run every transport gets a point. alreadyGoals collects the points
			// handed out so far and is passed to each later search. For example, two transports
			// aiming at the same target pass different goal sets, the second one including the
			// first one's tile.
			this.landingPoints = new KeyedCache<>(16);
			ObjectSet<Coordinate> alreadyGoals = new ObjectSet<>(16);

			for (int z = 0; z < transportSteps.size; ) {

				Unit transport = transportSteps.get(z);
				Coordinate landingPoint = BrainUtility.findCaptureTile(context, transport, targetCoord, alreadyGoals, false).first;

				if (landingPoint != null) {
					this.landingPoints.put(transport.id, landingPoint);
					alreadyGoals.add(landingPoint);
					z++;
					continue;
				}

				// A transport with no point cannot unload, so it and every piece in its bin leave
				// the plan and go back to pending. remove then shifts the next transport into slot
				// z, so z stays where it is.
				Log2.traceErrorValue(plan, "TaskLoadOut ({0}): no landing point found (anymore). Small access area?");

				for (int k = 0; k < transport.bin.nodes.size; k++) {
					plan.pieces.remove(transport.bin.getNode(k).id);
					pending.add(transport.bin.getNode(k).id);
				}
				plan.pieces.remove(transport.id);
				pending.add(transport.id);

				transportSteps.remove(transport);
			}
		}

		// Landing points that are already taken
		ObjectSet<Coordinate> goals = new ObjectSet<>(this.landingPoints.size() + 4);
		// The set holds every assigned point, including the transport's own current one, and is
		// passed to findCaptureTile when a replacement is sought below.
		for (int z = 0; z < this.landingPoints.size(); z++) {
			goals.add(this.landingPoints.get(this.landingPoints.keyAt(z)));
		}

		// Look for another landing point when the planned one is blocked shortly before arrival
		for (int z = 0; z < transportSteps.size; ) {
			Unit transport = transportSteps.get(z);

			Coordinate pos = transport.posComp.getPosition();
			Coordinate loadPoint = this.landingPoints.get(transport.id);
			int distanceToPlace = pos.distanceTo(loadPoint);

			// Close to the landing point but not yet on it
			boolean isAlmostThere = distanceToPlace != 0 && distanceToPlace <= 4;

			// Distance 0 means the transport already stands on the point; beyond 4 it is still too
			// far away to reroute. For example, at distance 3 with the point no longer loadable a
			// new point is sought, while at distance 5 the old point is kept for now.
			if (isAlmostThere && !transport.posComp.canLoadAt(world, loadPoint)) {
				Coordinate loadPointOps = BrainUtility.findCaptureTile(context, transport, targetCoord, goals, true).first;

				if (loadPointOps == null) {
					// With no replacement, the transport and its cargo go back to pending. The
					// transport stays in transportSteps for the rest of this run, so this run
					// still returns 0.
					this.landingPoints.remove(transport.id);

					Log2.traceErrorValue(plan, "TaskLoadOut ({0}): no accessible landing point found. Everywhere blocked!");
					for (int zz = 0; zz < transport.bin.nodes.size; zz++) {

						plan.pieces.remove(transport.bin.getNode(zz).id);
						pending.add(transport.bin.getNode(zz).id);
					}
					plan.pieces.remove(transport.id);
					pending.add(transport.id);
				} else {
					this.landingPoints.put(transport.id, loadPointOps);
				}
			}
			z++;
		}

		// Remove plan when no steps are left
		if (transportSteps.size == 0) {
			return 1;
		}

		return 0;
	}

	/**
	 * Returns the tile currentPiece should head for, or null when there is none. A transport with
	 * an entry gets its landing point. A carried piece gets a tile only once its host stands on
	 * the host's point. A piece with neither is checked against the tiles around it.
	 */
	@Override
	public Coordinate createPlan(World world, Frontier<Unit, UnitType, app.model3.Unit> frontier, Plan plan, Unit currentPiece) {

		// If we have a planned landing point
		Coordinate alreadyPlanned = this.landingPoints.get(currentPiece.id);
		if (alreadyPlanned != null) {
			return alreadyPlanned;
		}

		if (currentPiece.posComp.hasHost()) {
			Unit host = currentPiece.posComp.host;
			Coordinate landingPoint = this.landingPoints.get(host.id);
			Coordinate hostPos = host.posComp.getPosition();

			// Until the host reaches its point, the cargo gets null and stays aboard.
			if (hostPos.isSame(landingPoint)) {

				int targetElevation = world.board.elevationAt(plan.selectTarget(world), true);
				ObjectList<Pair<Coordinate, Integer>> empty = BrainUtility.EMPTY;
				TileMap board = world.board;

				ObjectList<Coordinate> candidates = new ObjectList<>(64, 0);
				currentPiece.mov.explore(candidates, frontier, world, DepthState.NORMAL_TILE);
				Coordinate startPos = currentPiece.posComp.getPosition();

				// Farthest empty tile at the target's elevation
				int bestDistance = Integer.MIN_VALUE;
				Coordinate alternateLandingPoint = null;
				// bestDistance starts at Integer.MIN_VALUE, so the first tile that passes the
				// checks always replaces it. The strict > then keeps the earliest of several tiles
				// at equal distance. For example, of two qualifying candidates both 3 away, the
				// one that comes first in candidates is returned.
				for (int i = 0; i < candidates.size; i++) {
					Coordinate candidate = candidates.get(i);

					if (board.getTile(candidate).terrain.isWater()
							&& board.elevationAt(candidate, true) == targetElevation
							&& !candidate.isSame(startPos)) {
						int distance = candidate.distanceTo(startPos);
						if (distance > bestDistance) {
							alternateLandingPoint = candidate;
							bestDistance = distance;
						}
					}
				}

				if (alternateLandingPoint != null) {
					return alternateLandingPoint;
				}
				// No tile passed the checks: the piece logs that it is blocked and falls through
				// to return null.
				Coordinate currentPos = currentPiece.posComp.getPosition();
				Log2.getLogger().debugWith(plan, "TaskLoadOut ({0}): cannot unload because blocked from {1}.", currentPos);
			}

			return null;
		}

		// Only a piece with allowsBlocked set and both allowsEmpty and allowsFlying clear goes on;
		// any other gets null.
		if (!currentPiece.pos.allowsBlocked
				|| currentPiece.pos.allowsEmpty
				|| currentPiece.pos.allowsFlying) {
			return null;
		}

		TileMap board = world.board;
		Coordinate currentPos = currentPiece.posComp.getPosition();

		boolean isBlocked;
		{
			// Starts out blocked and is cleared by the first neighbour whose terrain is land.
			// Directions with no neighbour, such as at the board's edge, are skipped.
			isBlocked = true;

			for (int i = 0; i < Direction2.ALL.length; i++) {
				Direction2 direction = Direction2.ALL[i];

				if (!board.hasNeighbor(currentPos, direction)) {
					continue;
				}

				if (board.neighborAt(currentPos.x, currentPos.y, direction).terrain.isLand()) {
					isBlocked = false;
					break;
				}
			}
		}

		// No open tile next to the piece
		if (isBlocked) {
			return null;
		}

		{
			// Takes each water neighbour in Direction2.ALL order and returns the first one whose
			// own neighbours include no land. For example, if one water neighbour touches a shore
			// and another is ringed only by water, the second is returned.
			for (int i = 0; i < Direction2.ALL.length; i++) {
				Direction2 direction = Direction2.ALL[i];

				if (!board.hasNeighbor(currentPos, direction)) {
					continue;
				}

				if (!board.neighborAt(currentPos.x, currentPos.y, direction).terrain.isWater()) {
					continue;
				}

				Coordinate directionalTarget = board.neighborAt(currentPos.x, currentPos.y, direction).position;
				isBlocked = true;

				for (int j = 0; j < Direction2.ALL.length; j++) {
					Direction2 direction2 = Direction2.ALL[j];

					if (!board.hasNeighbor(directionalTarget, direction2)) {
						continue;
					}

					if (board.neighborAt(directionalTarget.x, directionalTarget.y, direction2).terrain.isLand()) {
						isBlocked = false;
						break;
					}
				}

				if (!isBlocked) {
					continue;
				}
				return directionalTarget;
			}
		}

		// Reached when there is no water neighbour, or when every water neighbour touches land.
		return null;

	}

	@Override
	public String toString() {
		return "LoadOut";
	}
}
