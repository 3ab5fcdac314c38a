package search;

import grid.Coordinate;
import grid.Direction;
import grid.Direction2;
import java.util.Arrays;
import app.log2.Log2;
import app.log2.Logger;
import app.save.World;
import app.store2.ObjectDeque;
import app.store2.ObjectList;
import unit.Unit;
import unit.UnitType;

public final class AStarPathfinder implements Frontier<Unit, UnitType, app.model3.Unit> {

	public static final class Node {

		public final int x;
		public final int y;

		// the g value is the cost it takes to get to this node
		public int cost;

		// the h value is the estimated distance to the end
		public int estimate;

		public Node next;
		public Node parent;

		public Node () {
			this(0, 0);
		}

		public Node (int x, int y) {
			this.x = x;
			this.y = y;
		}

	}

	/**
	 * Open nodes as a linked list, sorted by cost plus estimate.
	 */
	public static final class OpenQueue {

		public int size;

		public final Node head = new Node();

		/**
		 * Ties go in front of existing equal entries, because the comparison is <=, so the newest
		 * of equally cheap nodes is expanded first. Insertion is linear in size.
		 */
		public final void insert (Node node) {
			Node prev = head;
			Node curr = head.next;

			// The sum is taken as a float but compared with int sums; costs must stay small enough
			// that float rounding does not reorder them.
			float totalCost = node.estimate + node.cost;

				for (int i = 0; i < size; i++) {
					if (totalCost <= curr.estimate + curr.cost) {
						prev.next = node;
						node.next = curr;

						size++;
						return;
					}

					Node next = curr.next;
					prev = curr;
					curr = next;
				}

			// No cheaper position found, so place it at the end.
			prev.next = node;
			size++;
		}

		/**
		 * Does nothing if the node is absent. Only the first size entries are searched.
		 */
		public final void remove (Node node) {
			Node prev = head;
			Node curr = head.next;

			for (int i = 0; i < size; i++) {
				if (curr == node) {
					prev.next = node.next;
					size--;
					return;
				}

				Node next = curr.next;
				prev = curr;
				curr = next;
			}
		}

	}

	public static final class PathList {

		public final ObjectList<Node> items;

		public PathList (int initialSize) {
			this.items = new ObjectList<>(initialSize, 0);
		}

		/**
		 * Index 0 is the last added element, which createPath makes the start tile. Index 1 is the
		 * first step, and so on.
		 */
		public final Node peek (int index) {
			return items.get(items.size - index - 1);
		}

	}

	public SearchGraph<Unit, UnitType, app.model3.Unit> graph;

	public int width, height;
	public boolean wrapHorizontal;

	public int originX, originY;

	public OpenQueue openSet;
	public boolean inOpen[];
	public boolean closed[];

	public Node nodes[];

	public short distances[];
	public boolean originBlocked;

	public ObjectDeque queue;

	//tiles collected in reverse order
	public PathList path;

	public Direction2 neighbourOffsets[];

	/**
	 * Searches with no threshold, so the search is limited only by passability.
	 */
	public final int pathCost (Object mover, int startX, int startY, int endX, int endY) {
		Unit unit = (Unit) mover;
		return findCost(unit.def, unit.hasOwn ? unit.own.city : null, startX, startY, endX, endY, Integer.MAX_VALUE);
	}

	/**
	 * Returns Integer.MAX_VALUE when there is no path, including when start equals end.
	 */
	public final int findCost (UnitType type, app.model3.Unit occupant, int startX, int startY, int endX, int endY, int threshold) {
		PathList found = findVisiblePath(type, occupant, startX, startY, endX, endY, threshold);
		if (found != null) {
			// the last entry is the start tile, which costs nothing
			int last = found.items.size - 1;
			int total = 0;
			// Costs are summed from peek(0), which is the start tile, up to the tile just before
			// the goal. Each step is charged the cost of the tile being left. Example: path start,
			// A, goal gives cost(start) + cost(A).
			for (int i = 0; i < last; i++) {
				Node node = found.peek(i);
				total += ((AbstractSearchContext) graph).pathCost(type, node.x, node.y, occupant);
			}
			return total;
		}
		return Integer.MAX_VALUE;
	}

	/**
	 * Returns the shared path object, which is overwritten by the next search. Returns null for
	 * start equals end, an impassable goal, a different resolved cost between start and end, or an
	 * unreachable goal.
	 */
	public final PathList findPath (Unit mover, int startX, int startY, int endX, int endY, int threshold) {
		// test if the target is valid
		if (startX == endX && startY == endY) {
			return null;
		}

		final int dist = Coordinate.distance(startX, startY, endX, endY);

		Node goal;

		World map = ((AbstractSearchContext) graph).getMap();

		// A goal that is blocked for this unit can still be accepted if its type may pass there
		// with its occupant.
		if (!mover.posComp.canPassThrough(map, map.board.tileAt(endX, endY), false)) {
			app.model3.Unit occupant = mover.hasOwn ? mover.own.city : null;
			World typeMap = ((AbstractSearchContext) graph).getMap();
			if (!mover.def.pos.canPassThrough(typeMap, occupant, typeMap.board.tileAt(endX, endY))) return null;
		}

		// Adjacent goal: the threshold is checked against the cost of leaving the start tile, with
		// no search.
		if (dist == 1) {
			// we moved to a neighboring tile
			// no need to calculate -> done
			if (((AbstractSearchContext) graph).movementCost(mover, startX, startY) <= threshold) {
				nodes[endX + endY * this.width].parent = nodes[startX + startY * this.width];
				goal = nodes[endX + endY * this.width];
				// Cuts the start's stale parent so createPath stops there.
				goal.parent.parent = null;
			} else {
				goal = null;
			}
		} else if (dist >= 2 && mover.pos.layer != Direction.UPPER
				&& ((AbstractSearchContext) graph).tileCost(startX, startY, mover.pos.allowsBlocked)
				!= ((AbstractSearchContext) graph).tileCost(endX, endY, mover.pos.allowsBlocked)) {
			// start and end tiles resolve to different costs
			goal = null;
		} else {
			// Clears the goal's parent, because reaching the goal is later detected by the parent
			// being set.
			nodes[endX + endY * width].parent = null;

			// Only the start cost is reset; other nodes keep costs from earlier searches. The newG
			// < other.cost check compares against those stale values until the node is reached
			// again.
			nodes[startX + startY * width].cost = 0;

			Arrays.fill(inOpen, false);
			Arrays.fill(closed, false);

			openSet.size = 0;
			openSet.insert(nodes[startX + startY * width]);
			inOpen[width * startY + startX] = true;

			Node cur;

			while (openSet.size > 0) {
				// The head is the lowest cost plus estimate. The loop stops when the goal is
				// taken, not when it is inserted.
				cur = openSet.head.next;

				if (cur == nodes[endX + endY * width]) {
					break;
				}

				openSet.remove(cur);

				inOpen[cur.x + cur.y * width] = false;
				closed[cur.x + cur.y * width] = true;

				// impassable tiles other than the start are not expanded
				if (cur.x != startX || cur.y != startY) {
					World current = ((AbstractSearchContext) graph).getMap();

					if (!mover.posComp.canPassThrough(current, current.board.tileAt(cur.x, cur.y), false)) {
						continue;
					}
				}

				for (int i = 0; i < neighbourOffsets.length; i++) {
					Direction2 offset = neighbourOffsets[i];
					int dx = offset.offsetX() + cur.x;
					// The vertical offset depends on the column, so neighbour rows differ between
					// even and odd x.
					int dy = offset.offsetY(cur.x) + cur.y;

					if (wrapHorizontal) {
						// With wrapping, x = -1 becomes width - 1, because Java's % keeps the
						// sign.
						dx %= width;
						if (dx < 0) {
							dx += width;
						}
					}

					if (dx < 0 || dx >= width || dy < 0 || dy >= height) {
						continue;
					}

					// Stepping is charged with the cost of the tile being left, not the tile being
					// entered.
					int newG = ((AbstractSearchContext) graph).movementCost(mover, cur.x, cur.y) + cur.cost;

					// contested tiles cost at least what is left up to the threshold
					World current = ((AbstractSearchContext) graph).getMap();
					if (mover.hasOwn && mover.own.isContested(current, dx, dy)) {
						// Contested tiles are raised to at least threshold minus their own cost,
						// which near the threshold makes them get closed rather than opened.
						int minCost = threshold - ((AbstractSearchContext) graph).movementCost(mover, dx, dy);
						if (newG < minCost) {
							newG = minCost;
						}
					}

					Node other = nodes[dx + dy * width];

					if (newG < other.cost) {
						// if in open we need to remove it
						// because we have a faster route
						if (inOpen[dx + dy * width]) {
							openSet.remove(other);
							inOpen[dx + dy * width] = false;
						} else if (closed[dx + dy * width]) {
							closed[dx + dy * width] = false;
						}
					}

					// only nodes that are neither open nor closed get new values
					if (!inOpen[dx + dy * width] && !closed[dx + dy * width]) {
						// Fill the values of the next step.
						other.cost = newG;

						// The estimate is ten times the tile distance, so costs are expected on
						// the same scale of ten per tile.
						other.estimate = ((AbstractSearchContext) graph).getMap().board.tileAt(dx, dy).position.rangeTo(endX, endY) * 10;
						other.parent = cur;

						// Nodes beyond the threshold are closed instead of opened.
						if (other.cost < threshold) {
							openSet.insert(other);
							inOpen[dx + dy * width] = true;
						} else {
							closed[dx + dy * width] = true;
						}
					}
				}
			}

			// the goal was reached only if it got a parent
			goal = nodes[endX + endY * width];

			// A parent left over from an earlier search could make this look reached; only the
			// goal's parent is cleared before the search.
			if (goal.parent == null) {
				if (threshold == Integer.MAX_VALUE) {
					Log2.getLogger().logFormatted(Logger.Level.W, "A* should exit earlier: {0}:{1} to {2}:{3} ({4})", new Object[] {startX, startY, endX, endY, mover.def});
				}
				goal = null;
			}
		}

		return goal != null ? createPath(goal, nodes[startX + startY * width]) : null;
	}

	/**
	 * Same search as findPath, but using type-level passability and costs so that no live unit is
	 * needed.
	 */
	public final PathList findVisiblePath (UnitType type, app.model3.Unit occupant, int startX, int startY, int endX, int endY, int threshold) {
		// test if the target is valid
		if (startX == endX && startY == endY) {
			return null;
		}

		final int dist = Coordinate.distance(startX, startY, endX, endY);

		Node goal = null;

		World map = ((AbstractSearchContext) graph).getMap();

		if (!type.pos.canPassThrough(map, occupant, map.board.tileAt(endX, endY))) {
			return null;
		}

		if (dist != 1) {
			if (dist >= 2 && type.pos.layer != Direction.UPPER
					&& ((AbstractSearchContext) graph).tileCost(startX, startY, type.pos.allowsBlocked)
					!= ((AbstractSearchContext) graph).tileCost(endX, endY, type.pos.allowsBlocked)) {
				// start and end tiles resolve to different costs
				goal = null;
			} else {
				Node[] nodes = this.nodes;

				nodes[endX + endY * width].parent = null;

				nodes[startX + startY * width].cost = 0;

				// Same effect as Arrays.fill on both arrays.
				for (int i = 0; i < height; i++)
					for (int j = 0; j < width; j++) {
						inOpen[width * i + j] = false;
						closed[width * i + j] = false;
					}

				openSet.size = 0;
				openSet.insert(nodes[startX + startY * width]);
				inOpen[width * startY + startX] = true;

				Node cur;

				while (openSet.size > 0) {
					cur = openSet.head.next;

					if (cur == nodes[endX + endY * width]) {
						break;
					}

					openSet.remove(cur);

					inOpen[cur.x + cur.y * width] = false;
					closed[cur.x + cur.y * width] = true;

					// impassable tiles other than the start are not expanded
					if (cur.x != startX || cur.y != startY) {
						World current = ((AbstractSearchContext) graph).getMap();

						if (!type.pos.canPassThrough(current, occupant, current.board.tileAt(cur.x, cur.y))) {
							continue;
						}
					}

					for (int i = 0; i < neighbourOffsets.length; i++) {
						Direction2 offset = neighbourOffsets[i];
						int dx = offset.offsetX() + cur.x;
						int dy = offset.offsetY(cur.x) + cur.y;

						if (wrapHorizontal) {
							dx %= width;
							if (dx < 0) {
								dx += width;
							}
						}

						if (dx < 0 || dx >= width || dy < 0 || dy >= height) {
							continue;
						}

						int newG = cur.cost + ((AbstractSearchContext) graph).pathCost(type, cur.x, cur.y, occupant);

						Node other = nodes[dx + dy * width];

						if (newG < other.cost) {
							// if in open we need to remove it
							// because we have a faster route
							if (inOpen[dx + dy * width]) {
								openSet.remove(other);
								inOpen[dx + dy * width] = false;
							} else if (closed[dx + dy * width]) {
								closed[dx + dy * width] = false;
							}
						}

						// only nodes that are neither open nor closed get new values
						if (!inOpen[dx + dy * width] && !closed[dx + dy * width]) {
							// Fill the values of the next step.
							other.cost = newG;

							other.estimate = ((AbstractSearchContext) graph).getMap().board.tileAt(dx, dy).position.rangeTo(endX, endY) * 10;
							other.parent = cur;

							// Nodes beyond the threshold are closed instead of opened.
							if (other.cost < threshold) {
								openSet.insert(other);
								inOpen[dx + dy * width] = true;
							} else {
								closed[dx + dy * width] = true;
							}
						}
					}
				}

				// the goal was reached only if it got a parent
				goal = nodes[endX + endY * width];

				if (goal.parent == null) {
					if (threshold == Integer.MAX_VALUE) {
						Log2.getLogger().logFormatted(Logger.Level.W, "A* should exit earlier (show): {0}:{1} to {2}:{3} ({4})", new Object[] {startX, startY, endX, endY, type});
					}
					goal = null;
				}
			}
		} else if (((AbstractSearchContext) graph).pathCost(type, startX, startY, occupant) <= threshold) {
			// we moved to a neighboring tile
			// no need to calculate -> done
			nodes[endX + endY * width].parent = nodes[startX + startY * width];
			goal = nodes[endX + endY * width];
			goal.parent.parent = null;
		}

		return goal != null ? createPath(goal, nodes[startX + startY * width]) : null;
	}

	/**
	 * Follows parent links from the goal back to the start. This assumes the start is reachable by
	 * that chain, or the loop hits a null parent.
	 */
	private PathList createPath (Node p, Node start) {
		PathList path = this.path;

		path.items.clear();
		// while we haven't reached back the start
		while (p != start) {
			// fill path in reverse order
			// the first element is most far away from start
			path.items.add(p);

			// the parent is the next node back to start
			p = p.parent;
		}
		path.items.add(p);

		// return ref to this path
		return path;
	}

	/**
	 * Arrays are rebuilt only when the size changes, so node costs and parents carry over between
	 * searches on the same map size.
	 */
	public final void reset (AbstractSearchContext graph, int width, int height, boolean wrapHorizontal) {
		this.graph = graph;
		this.wrapHorizontal = wrapHorizontal;

		if (width != this.width || height != this.height) {
			this.width = width;
			this.height = height;

			// The starting capacity is four times width plus height; the list may grow beyond it.
			path = new PathList((width + height) * 4);

			originX = Integer.MIN_VALUE;
			originY = Integer.MIN_VALUE;

			nodes = new Node [this.height * this.width];

			for (int i = 0; i < this.height; i++) {
				for (int j = 0; j < this.width; j++) {
					nodes[this.width * i + j] = new Node(j, i);
				}
			}

			openSet = new OpenQueue();
			inOpen = new boolean[this.height * this.width];
			closed = new boolean[this.height * this.width];

			neighbourOffsets = Direction2.ALL;
		}
	}

}
