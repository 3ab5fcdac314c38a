/*
 * Holds a unit's movement state and works out where the unit can go. canStopAt and movementCost
 * test single tiles. explore and exploreStep spread outward from the unit's position into an
 * ObjectList of reachable and attackable coordinates, and findPath picks a destination from that
 * list and asks the A* pathfinder for the route. These methods read the unit through target and
 * the map through the World's board, and take costs, limits and bonuses from the unit's
 * Environment blueprint. Environment holds those settings and scores a tile, while the two nested
 * serializers write and read Environment and Movement field by field, with version checks for
 * older data.
 */
package app.city;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.config.GameConfig;
import app.config.Tile;
import app.config.TileMap;
import app.error.IoException;
import app.error.UncheckedException;
import app.ids.Index;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import app.log2.Log2;
import app.page.PageSource;
import app.save.World;
import app.store2.KeyedCache;
import app.store2.ObjectList;
import app.usage.Subject;
import color.ContextSerializer;
import game.data.TargetType;
import grid.Coordinate;
import grid.DepthState;
import grid.Direction;
import grid.Direction2;
import markup.Translations;
import search.AStarPathfinder;
import search.Frontier;
import app.math.MathUtil;

public final class Movement extends ValueHolder {

    public static final UnitSerializer serializer = new UnitSerializer();

    public static final int[] movementCosts = new int[] {125, 175, 225};

    /**
     * Empty result that findPath returns when the unit already stands within weapon range of the
     * point.
     */
    public static final Coordinate[] noTiles = new Coordinate[0];

    /**
     * Limit handed to the A* finder when findPath searches the final route to its destination.
     */
    public int level;

    public boolean captured;

    public TargetType team;

    public Coordinate tile;

    public int experience;

    public int health;

    public Direction2 facing;

    /**
     * Still written and read by UnitSerializer as a single byte; setStamina clamps it to 0 to 100.
     */
    @Deprecated
    public byte stamina;

    /**
     * Whether the unit can stay at the given position.
     */
    public final boolean canStopAt(World w, Coordinate pos) {
        final unit.Unit unit = target;
        TileMap map = w.board;

        int units = map.elevationOf(unit);
        int to_units = map.elevationAt(pos, unit.posComp.getTile().terrain.isWater());

        // A change of elevation between the unit and the position is refused unless the unit is on
        // the UPPER layer.
        if(to_units != units && unit.pos.layer != Direction.UPPER) {
            return false;
        }

        // Units without an owner pass null, so canPassThrough judges the tile without a home city.
        final app.model3.Unit fromOcc = unit.hasOwn ? unit.own.city : null;

        return unit.pos.canPassThrough(w, fromOcc,
        		map.tileAt(pos.x, pos.y)
        	);
    }

    /**
     * Returns the movement cost for unit to enter the given position.
     */
    public final int movementCost(World w, Coordinate pos) {
        final unit.Unit unit = target;
        Environment env = unit.movBlueprint;
        TileMap map = w.board;

        // The cost is the Environment's tile bonus with this unit excluded as a guard, so it lies
        // between 5 and 20, and is a flat 10 when the Environment's target is on the UPPER layer.
        return env.getDefenseBonus(w,
        		map.tileAt(pos.x, pos.y),
        		unit
        	);
    }

    public final int getDamageBonus(Subject att) {
        // The raw effect for the subject, 0 when the blueprint lists none.
        int value = target.movBlueprint.getMapValue(att);
        final unit.Unit unit = target;

        // If scaling by level...
        if(unit.hasArm) {
            // Multiplies before dividing to keep precision: raw 7 at level 1 of capacity 4 gives 7
            // * 1 / 4 = 1, and raw 3 gives 0, which the return turns back into 1.
            int limit = unit.arm.level;
            int cap = unit.arm.getCapacity();
            value = value * limit / cap;
        }

        // A non-zero bonus is never scaled down to zero.
        return value == 0 && target.movBlueprint.getMapValue(att) != 0
        	? 1
        	: value;
    }

    /**
     * Returns the total movement cost allowed for this unit when exploring.
     */
    public final int getMoveLimit() {
        return target.movBlueprint.terrainCost;
    }

    /**
     * Returns true if unit has a move limit imposed.
     */
    public final boolean hasMoveLimit() {
        // Integer.MAX_VALUE in terrainCost is the marker for no limit.
        return target.movBlueprint.terrainCost != Integer.MAX_VALUE;
    }

    /**
     * Explores the tiles the unit can reach. With a list, fills it with the
     * tiles found and returns whether any were added; without one, returns
     * as soon as any tile is found.
     */
    public final boolean explore(ObjectList<Coordinate> list,
    		Frontier<unit.Unit, unit.UnitType, app.model3.Unit> finder, World w, DepthState depth
    	) {

        final unit.Unit unit = target;
        Coordinate pos = unit.posComp.getPosition();
        // The movement budget; the start tile's own movementCost is taken off below, so a level of
        // 60 on a tile costing 10 leaves 50 for the first step.
        int limit = unit.mov.level;

        int i, cost;

        // Only a blueprint with a commander subject draws on the owner city's stock of it; health
        // becomes how many steps deep exploreStep may recurse, each level spending one.
        final boolean fleet = unit.movBlueprint.commander != null;

        int health;

        // No commander, or no owner city, means no step limit.
        if(!fleet || !unit.own.hasCity()) {
            health = Integer.MAX_VALUE;

        } else {
            // A flier on the UPPER layer is either stopped outright, when it has a host and the
            // city holds none of the commander subject, or left unlimited.
            if(unit.pos.layer == Direction.UPPER && unit.movBlueprint.canFly) {

                if(unit.posComp.hasHost() && unit.own.city.getHealth(unit.movBlueprint.commander) <= 0) {
                	health = 0;

                } else {
                	health = Integer.MAX_VALUE;
                }

            } else {
                // Rounds up: a stock of 7 with priority 3 gives (7 + 3 - 1) / 3 = 3 steps, while a
                // stock of 0 gives 0 steps, so exploreStep refuses every move.
                health = unit.own.city.getHealth(unit.movBlueprint.commander) +
                	unit.movBlueprint.priority - 1;

                health /= unit.movBlueprint.priority;
            }
        }

        cost = limit - movementCost(w, pos);

        // Without a list the caller only wants to know whether any move exists, so the first
        // direction that finds something ends the search.
        if(list == null) {
            i = 0;

            while(i < Direction2.ALL.length) {
                if(exploreStep(null, finder, w, depth, pos, Direction2.ALL[i], cost, health)) {
                    return true;
                }

                i++;
            }

            return false;
        }

        // The size before exploring, so the result reports only tiles added by this call; tiles
        // already listed are never added again.
        int size = list.size;

        i = 0;
        while(i < Direction2.ALL.length) {
            exploreStep(list, finder, w, depth, pos, Direction2.ALL[i], cost, health);
            i++;
        }

        // Test whether any new tiles were added.
        return list.size > size;
    }

    /**
     * Tests the neighbour of pos in direction dir under the depth mode, lists what qualifies, then
     * recurses from that neighbour while budget remains. cost is the movement left and health the
     * remaining recursion depth; with a null list it returns true at the first find instead of
     * filling anything.
     */
    public final boolean exploreStep(ObjectList<Coordinate> list, Frontier<unit.Unit, unit.UnitType, app.model3.Unit> finder,
    		World w, DepthState depth, Coordinate pos, Direction2 dir,
    		int cost, int health) {

        // A negative budget ends the branch; a budget of exactly 0 still lets this neighbour be
        // tested, but any step past it goes negative because movementCost is at least 5.
        if(cost < 0) {
            return false;
        }

        // explore may pass 0 here to forbid every move.
        if(health <= 0) {
            return false;
        }

        TileMap map = w.board;

        int qx = dir.offsetX() + pos.x;

        // Maps that wrap continue on the opposite side.
        if(map.wrapping) {
            int width = map.width;
            // Java's % keeps the sign, so stepping west from column 0 on a 40-wide map gives -1 %
            // 40 = -1, corrected to 39.
            qx %= width;

            if(qx < 0) {
                qx += width;
            }
        }

        // The vertical offset depends on the source column pos.x, not on the wrapped qx.
        int qy = dir.offsetY(pos.x) + pos.y;

        if(!map.isInBounds(qx, qy)) {
            return false;
        }

        boolean value = false, replace = false;

        Tile fromTile = map.tileAt(pos.x, pos.y);
        Tile toTile = map.tileAt(qx, qy);

        // The tile's own Coordinate, so list entries are the map's coordinate objects rather than
        // new ones built from qx and qy.
        Coordinate nextPos = toTile.position;

        final unit.Unit unit = target;

        // Each mode sets two flags: value decides whether nextPos is listed, and replace decides
        // whether the search continues past it.
        switch(depth.ordinal()) {
            case 0: {
                // An ordinary tile must be loadable and reachable by A* within a limit of 20
                // before it is listed. A tile holding a valid target is listed only when pos is
                // already in the list and is not a target itself, and the search never continues
                // through it.
                if(!unit.hasArm || !unit.arm.hasValidTarget(toTile)) {
                    if(!unit.posComp.canLoadAtForced(w, nextPos)) {
                        return false;
                    }

                    if(((AStarPathfinder) finder).findPath(unit, pos.x, pos.y, nextPos.x, nextPos.y, 20) == null) {
                        return false;
                    }

                    value = unit.posComp.canLoadOnAllLayers(w, toTile);
                    replace = unit.posComp.canLoadAt(w, nextPos);

                } else {
                    value = list != null && list.contains(pos) && !unit.arm.hasValidTarget(fromTile);
                }

            } break;

            // This mode treats a tile with a valid target as a wall: it is neither listed nor
            // crossed.
            case 1: {
                if(unit.hasArm && unit.arm.hasValidTarget(toTile)) {
                    // Found enemy.
                    return false;
                }

                if(!unit.posComp.canLoadAtForced(w, nextPos)) {
                    return false;
                }

                if(((AStarPathfinder) finder).findPath(unit, pos.x, pos.y, nextPos.x, nextPos.y, 20) == null) {
                    return false;
                }

                value = unit.posComp.canLoadOnAllLayers(w, toTile);
                replace = unit.posComp.canLoadAt(w, nextPos);

            } break;

            // Needs an armed unit. Enterable tiles with an A* path are always crossed, and are
            // listed when loadable on all layers; otherwise a target tile is listed under the same
            // rule as mode 0.
            case 2: {
                if(!unit.hasArm) {
                    return false;
                }

                if(unit.posComp.canEnter(w, toTile)
                		&& ((AStarPathfinder) finder).findPath(unit, pos.x, pos.y, nextPos.x, nextPos.y, 20) != null) {
                    value = unit.posComp.canLoadOnAllLayers(w, toTile);
                    replace = true;

                } else if(unit.arm.hasValidTarget(toTile)) {
                    value = list != null && list.contains(pos) && !unit.arm.hasValidTarget(fromTile);
                }

            } break;

            // Lists only tiles holding valid targets, and crosses an enterable tile that has a
            // path only while it is loadable on all layers.
            case 3: {
                if(!unit.hasArm) {
                    return false;
                }

                if(unit.posComp.canEnter(w, toTile)
                		&& ((AStarPathfinder) finder).findPath(unit, pos.x, pos.y, nextPos.x, nextPos.y, 20) != null) {
                    value = unit.arm.hasValidTarget(toTile);
                    replace = unit.posComp.canLoadOnAllLayers(w, toTile);

                } else {
                    value = unit.arm.hasValidTarget(toTile);
                }

            } break;

            default: throw new UncheckedException("Invalid movement: " + depth);
        }

        // With a null list a find ends the whole search at once; the contains check keeps revisits
        // from other branches out of the list.
        if(value) {
            if(list == null) {
                return true;
            }

            if(!list.contains(nextPos)) {
                list.add(nextPos);
            }
        }

        // The armed modes 2 and 3 also list every valid target within weapon range of pos, the
        // tile this step started from.
        switch(depth.ordinal()) {
            case 0:
            case 1: break;

            case 2:
            case 3: {

                int i, j, jy, ix;

                byte range = unit.armBlueprint.tier;

                // The range is the weapon tier, cut to 1 when the tier is 2 or more and the unit
                // rides a host that can move.
                if(range >= 2 && target.posComp.hasHost() && target.posComp.host.hasMov) {
                	range = 1;
                }

                // Collect every target within range of the current position.
                i = -range;

                while(i <= range) {
                    jy = pos.y + i;

                    j = -range;

                    while(j <= range) {
                        ix = pos.x + j;

                        // j is advanced before the checks so each continue still moves on to the
                        // next column.
                        j++;

                        if(!map.isInBounds(ix, jy)) {
                            continue;
                        }

                        // The square scan covers the bounding box, and rangeTo trims its corners
                        // to the real range.
                        if(pos.rangeTo(ix, jy) > range) {
                            continue;
                        }

                        toTile = map.tileAt(ix, jy);

                        if(!unit.arm.hasValidTarget(toTile)) {
                            continue;
                        }

                        if(list == null) {
                            return true;
                        }

                        if(!list.contains(toTile.position)) {
                            list.add(toTile.position);
                            // A target counts as a find only when it is new to the list.
                            value = true;
                        }
                    }

                    i++;
                }

            } break;

            default: throw new UncheckedException("Invalid movement: " + depth);
        }

        if(replace) {
            // Going on from nextPos costs its movementCost: a budget of 50 into a tile costing 15
            // leaves 35.
            int d = cost - movementCost(w, nextPos);
            int h;

            // A contested tile keeps a budget that is already 0 or less but drops a positive one
            // to 0, so the calls below still test its neighbours and go no further.
            if(unit.hasOwn && unit.own.isContested(w, nextPos.x, nextPos.y)) {
                h = d <= 0 ? d : 0;

            } else {
                h = d;
            }

            // The search fans forward only, straight on and one turn to either side, never back
            // the way it came.
            if(exploreStep(list, finder, w, depth, nextPos, dir, h, health - 1)) {
                value = true;
            }

            if(exploreStep(list, finder, w, depth, nextPos, dir.counterClockwise, h, health - 1)) {
                value = true;
            }

            if(exploreStep(list, finder, w, depth, nextPos, dir.clockwise, h, health - 1)) {
                value = true;
            }
        }

        // True when nextPos qualified (even if it was already listed), a new target in range was
        // listed, or any deeper branch returned true.
        return value;
    }

    /**
     * Runs findPath without the alternate fallback.
     */
    public final Coordinate[] getPath(ObjectList<Coordinate> list, Frontier<unit.Unit, unit.UnitType, app.model3.Unit> finder,
    		World w, DepthState depth, Coordinate limit
    	) {
        return findPath(list, finder, w, depth, limit, false);
    }

    /**
     * Same as {@link #getPath}: the path towards the given point, without the alternate search.
     */
    public final Coordinate[] findPath(ObjectList<Coordinate> list, Frontier<unit.Unit, unit.UnitType, app.model3.Unit> finder,
    		World w, DepthState depth, Coordinate limit
    	) {
        return getPath(list, finder, w, depth, limit);
    }

    /**
     * Returns the path towards the given point, refilling the list with
     * the tiles the unit can reach. With alternate set and no reachable
     * destination, follows a full path to the point back to the last
     * reachable tile and searches from there.
     */
    public final Coordinate[] findPath(ObjectList list, Frontier info,
    		World w, DepthState depth, Coordinate limit, boolean alternate
    	) {
        // Starts as the point itself; the mode below keeps, replaces or clears it, and null means
        // no destination was found.
        Coordinate dest = limit;
        TileMap map = w.board;
        final unit.Unit u = target;

        Coordinate pos = u.posComp.getPosition();

        byte range;

        int i, j, jy, ix, c, score, best;
        Tile t;
        Tile next;

        // The list is rebuilt on every call, and always with NORMAL exploring, whatever depth was
        // asked for.
        list.clear();
        explore(list, info, w, DepthState.NORMAL);

        switch(depth.ordinal()) {
            case 0:
            case 1:

                // The target itself can be reached.
                if(list.contains(limit) && u.posComp.canLoadOnAllLayers(w,
                		map.tileAt(limit.x, limit.y))
                	) {
                    break;
                }

                if(pos.distanceTo(limit) > 1) {
                    // Just get whatever is close to target.

                    best = Integer.MAX_VALUE;
                    dest = null;

                    // Among the point's neighbours that are reachable and loadable, keeps the one
                    // nearest the unit; on a tie the first in Direction2.ALL order wins.
                    i = 0;

                    while(i < Direction2.ALL.length) {
                        next = map.neighborAt(limit.x, limit.y,
                        		Direction2.ALL[i]
                        	);

                        i++;

                        if(next == null) {
                            continue;
                        }

                        if(!list.contains(next.position)) {
                            continue;
                        }

                        if(!u.posComp.canLoadOnAllLayers(w, next)) {
                            continue;
                        }

                        c = pos.distanceTo(next.position);

                        if(c < best) {
                            dest = next.position;
                            best = c;
                        }
                    }

                    break;
                }

                // Next to the target: only an attack on it remains.
                if(depth == DepthState.NORMAL || !u.hasArm || !u.arm.hasValidTarget(
                		map.tileAt(limit.x, limit.y))
                	) {
                    // Here the unit is at distanceTo 1 or less from the point, which stays as dest
                    // only outside NORMAL, for an armed unit whose point holds a valid target.
                    dest = null;
                }

                break;

            case 2:
            case 3:

                // The same range rule as in exploreStep.
                range = u.armBlueprint.tier;

                if(range >= 2 && u.posComp.hasHost() && u.posComp.host.hasMov) {
                    range = 1;
                }

                best = Integer.MIN_VALUE;
                dest = null;

                // Prefer reachable tiles far from the target and near the unit.
                i = -range;

                while(i <= range) {
                    j = -range;

                    jy = limit.y + i;

                    while(j <= range) {
                        ix = limit.x + j;

                        j++;

                        if(!map.isInBounds(ix, jy)) {
                            continue;
                        }

                        // c is the tile's range from the point, not from the unit.
                        c = limit.rangeTo(ix, jy);

                        if(c > range) {
                            continue;
                        }

                        // Already within range of the target.
                        if(pos.isAt(ix, jy)) {
                            return noTiles;
                        }

                        t = map.tileAt(ix, jy);

                        if(!list.contains(t.position)) {
                            continue;
                        }

                        if(!u.posComp.canLoadOnAllLayers(w, t)) {
                            continue;
                        }

                        // The factor 1000 lets distance from the point decide: with range 2, a
                        // tile 2 from the point and 3 from the unit scores 1997 and beats a tile 1
                        // from each at 999, so the unit keeps as far off as its weapon allows.
                        score = c * 1000 - pos.rangeTo(ix, jy);

                        if(score > best) {
                            dest = map.tileAt(ix, jy).position;
                            best = score;
                        }
                    }

                    i++;
                }

                break;

            default: throw new UncheckedException("Movement type not implemented: " + depth);
        }

        if(dest == null) {
            if(alternate) {
                // The search limit grows with the map: a 50 by 40 map allows (50 + 40) * 40 =
                // 3600.
                c = (map.width + map.height) * 40;

                AStarPathfinder finder = (AStarPathfinder) info;
                AStarPathfinder.PathList path = finder.findPath(u,
                        pos.x, pos.y,
                        limit.x, limit.y,
                        c);

                if(path == null) {
                    return null;
                }

                // Walk back from the end of the path to the last reachable
                // tile, skipping the start.
                for(i = path.items.size - 1; i > 0; i--) {
                    // Index 0 is never examined; the first tile counting back from the far end
                    // that is in the reachable list becomes the new point.
                    AStarPathfinder.Node step = path.peek(i);

                    t = map.tileAt(step.x, step.y);

                    if(list.contains(t.position)) {
                        // The recursive call passes false, so the fallback runs at most once per
                        // request.
                        return findPath(list,
                        		finder, w, depth, t.position,
                        		false
                        	);
                    }
                }
            }

            return null;
        }

        // A null route is logged with both ends and gives null.
        AStarPathfinder.PathList path = ((AStarPathfinder) info).findPath(u,
        		pos.x, pos.y,
        		dest.x, dest.y,
        		level);

        if(path == null) {
            Log2.getLogger().traceErrorWith(pos,
            	"CompMov: error finding path from {0} to {1}.",
            	dest);
            return null;
        }

        int length = path.items.size;

        Coordinate[] list2;

        // When the unit stops one step short of the point in NORMAL_TILE mode and could be put on
        // it by force, the point is appended as a final step; when dest is the point itself its
        // distance is 0 and nothing is added.
        if(depth == DepthState.NORMAL_TILE && dest.distanceTo(limit) == 1 &&
        		u.posComp.canLoadAtForced(w, limit)
        	) {
            // Room for the target itself as the last step.
            list2 = new Coordinate[length + 1];

        } else {
            list2 = new Coordinate[length];
        }

        for(i = 0; i < length; i++) {
            AStarPathfinder.Node step = path.peek(i);

            // Each path node is turned back into the map's own Coordinate for that tile.
            list2[i] = map.tileAt(step.x, step.y).position;
        }

        if(list2.length > length) {
            list2[list2.length - 1] = limit;
        }

        return list2;
    }

    @Deprecated
    public final void setStamina(int value) {
        // Clamped to 0 to 100 first, so the byte cast cannot wrap.
        this.stamina = (byte) MathUtil.clamp(
        	value,
        	0,
        	100);
    }

    public final void setHealth(int value) {
        // Clamped to 100 to 250: setHealth(40) stores 100 and setHealth(300) stores 250.
        this.health = MathUtil.clamp(
        	value,
        	100,
        	250);
    }

    /**
     * Blueprint settings for a kind of piece: the exploring budget, the per-subject effect table
     * used by getDamageBonus, the commander subject and priority that explore turns into a step
     * limit, and the flags and bonuses used to score tiles.
     */
    public static final class Environment extends NestedHolder {

    	public static enum PowerType {
    		WEATHER;

    		public final String label;

    		private PowerType()  {
    			// A translation key, not display text; toString looks it up in the current locale
    			// on each call.
    			this.label = "Weather[i18n]: Weather";
    		}

    		@Override
    		public final String toString() {
    			return Translations.translate(SupportedLocale.current(), label);
    		}

    		public static final EnumByteSerializer
    				SERIALIZER = new EnumByteSerializer();

    		/**
    		 * values() returns a new array on every call, so this copy is made once.
    		 */
    		public static final PowerType[] VALUES = values();
    	}

        public static final EnvironmentSerializer SERIALIZER = new EnvironmentSerializer();

        public boolean canFly;

        public boolean canSwim;

        public boolean isForest;

        public boolean isRiver;

        public boolean isBridge;

        public boolean isMountain;

        public boolean powerActive;

        /**
         * Whether the unit may enter other cities' land freely, and never has to leave it.
         */
        public boolean immobile;

        /**
         * Whether the unit may join a node set whose holder has no city, or a shared one of
         * another city.
         */
        public boolean enabled;

        public boolean isHidden;

        public boolean isNight;

        public int baseCost;

        /**
         * Limit on the movement cost when exploring.
         */
        public int terrainCost;

        public int roadBonus;

        public int forestBonus;

        public int extraBonus;

        /**
         * Effect value per subject; getMapValue reads a missing subject as 0.
         */
        public KeyedCache<Subject, Integer> effects;

        /**
         * When non-null, explore limits its search depth by the owner city's stock of this
         * subject.
         */
        public Subject commander;

        /**
         * Divisor in that step count; explore rounds the stock up to whole multiples of it.
         */
        public int priority;

        public int minRange;

        public int maxRange;

        public static Environment create(int baseCost, int terrainCost,
        		boolean isHidden, boolean isNight,
        		KeyedCache<Subject, Integer> effects, Subject commander, int priority,
                boolean canFly, boolean canSwim, boolean isForest, boolean isRiver,
                boolean isBridge, boolean isMountain, boolean powerActive,
                boolean immobile, boolean enabled,
                int minRange, int maxRange, int roadBonus, int forestBonus, int extraBonus) {

            // Copies each argument into a new Environment; the parameter order differs from the
            // field order, so callers must follow this signature.
            Environment value = new Environment();

            value.baseCost = baseCost;
            value.terrainCost = terrainCost;
            value.isHidden = isHidden;
            value.isNight = isNight;
            value.effects = effects;
            value.commander = commander;
            value.priority = priority;
            value.canFly = canFly;
            value.canSwim = canSwim;
            value.isForest = isForest;
            value.isRiver = isRiver;
            value.isBridge = isBridge;
            value.isMountain = isMountain;
            value.powerActive = powerActive;
            value.immobile = immobile;
            value.enabled = enabled;
            value.minRange = minRange;
            value.maxRange = maxRange;
            value.roadBonus = roadBonus;
            value.forestBonus = forestBonus;
            value.extraBonus = extraBonus;

            return value;
        }

        /**
         * Returns the bonus of the given tile, ignoring {@code exclude} as a
         * guard on it, limited to between 5 and 20.
         */
        public final int getDefenseBonus(World w, Tile tile, unit.Unit exclude) {

            // A holder on the UPPER layer gets a flat 10, before any guard, town, feature, road or
            // plant is checked.
            if(target.pos.layer == Direction.UPPER) {
                return 10;
            }

            boolean value = false;
            int bonus = 10;
            int featureBonus = 0;

            // A guard on the tile replaces the terrain bonus.
            for(int i = 0; i < Direction.ALL.length; i++) {
                // Slots are checked in Direction.ALL order, and the first guard that is not
                // exclude and has hasBin set wins; 10 plus its binBlueprint.first replaces every
                // town and feature bonus.
                unit.Unit guard = tile.getSlot(Direction.ALL[i]);

                if(guard == null || guard == exclude) {
                    continue;
                }

                if(!guard.hasBin) {
                    continue;
                }

                value = true;
                bonus = 10 + guard.binBlueprint.first;

                break;
            }

            if(!value) {
                // A town's power takes precedence over any feature on the same tile.
                if(tile.hasTown()) {
                    bonus += tile.getTownInfo().power;

                } else if(tile.hasFeature()) {
                    Tile.Feature feature = tile.feature;
                    GameConfig setup = w.board.zones;

                    // Feature ordinals 0 to 3 take their bonus from the map's GameConfig; any
                    // other feature adds nothing here and gets no extraBonus either.
                    switch(feature.ordinal()) {
                        case 0: featureBonus = setup.firstFeatureBonus; break;
                        case 1: featureBonus = setup.secondFeatureBonus; break;
                        case 2: featureBonus = setup.thirdFeatureBonus; break;
                        case 3: featureBonus = setup.fourthFeatureBonus; break;
                    }

                    bonus += featureBonus;

                    // Adds the extra bonus value only if not zero.
                    if(extraBonus != 0) {
                        switch(feature.ordinal()) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                bonus += extraBonus;
                                break;
                        }
                    }
                }
            }

            // Road and plant bonuses apply whether or not a guard set the base.
            if(roadBonus != 0 && tile.surface.hasRoad()) {
                bonus += roadBonus;
            }

            if(forestBonus != 0 && tile.hasFeature() && tile.feature.isPlant()) {
                bonus += forestBonus;
            }

            // A second-ordinal feature worth 4, with extraBonus 3 and roadBonus 2, gives 10 + 4 +
            // 3 + 2 = 19; with roadBonus 5 the 22 is clamped to 20.
            return MathUtil.clamp(bonus,
            	5,
            	20);
        }

        public final int getMapValue(Subject att) {
            Integer i = effects.get(att);
            return i != null ? i.intValue() : 0;
        }

        public final int getBaseCost() {
            return baseCost;
        }

        public final Subject getCommander() {
            return commander;
        }

        public final int getPriority() {
            return priority;
        }

        public final boolean hasPower(PowerType type) {
            switch(type) {
                // WEATHER is the only power and reads powerActive.
                case WEATHER: return powerActive;
            }

            throw new UncheckedException("Power not implemented: " + type);
        }

        /** Whether the blueprint accepts a power of the given type: the same test as hasPower. */
        public final boolean accepts(PowerType type) {
            return hasPower(type);
        }

        public final boolean isHidden() {
            return isHidden;
        }

        /** Whether pieces of this type get moves to act with. */
        public final boolean isActive() {
            return baseCost > 0;
        }

        /**
         * Writes and reads an Environment in one fixed field order; readBody must stay in step
         * with writeBody, or every later field is misread.
         */
        public static final class EnvironmentSerializer extends ContextSerializer {
            @Override
            public final void writeBody(ControlWriter file, Object given, Object item) throws IoException {
                final PageSource data = (PageSource) given;
                final Environment env = (Environment) item;

                final Serializer arr = Index.serializer;

                file.writeInt(env.baseCost);
                file.writeInt(env.terrainCost);
                file.writeBoolean(env.canFly);
                file.writeBoolean(env.canSwim);
                file.writeBoolean(env.isForest);
                file.writeBoolean(env.isRiver);
                file.writeBoolean(env.isBridge);
                file.writeBoolean(env.isMountain);
                file.writeBoolean(env.powerActive);
                file.writeBoolean(env.immobile);
                file.writeBoolean(env.enabled);
                file.writeBoolean(env.isHidden);

                // Written before isNight, which readBody reads only from version 2 on.
                file.writeLimit(2);
                file.writeBoolean(env.isNight);

                file.writeLimit(1);
                // The effect table goes out as a count, then a key Index and an int for each
                // entry; a null key is written as a null Index.
                file.writeInt(env.effects.list.size);

                for(int i = 0; i < env.effects.list.size; i++) {
                    Subject key = env.effects.keyAt(i);

                    arr.write(file, key != null ? key.key : null);
                    file.writeInt(env.effects.get(key).intValue());
                }

                // Written before the commander and priority, which readBody reads only from
                // version 3; writeLimit(1) then precedes fields read in every version.
                file.writeLimit(3);
                arr.write(file, env.commander != null ? env.commander.key : null);
                file.writeInt(env.priority);

                file.writeLimit(1);
                file.writeInt(env.minRange);
                file.writeInt(env.maxRange);
                file.writeInt(env.roadBonus);
                file.writeInt(env.forestBonus);
                file.writeInt(env.extraBonus);
            }

            @Override
            public final Object readBody(LookaheadReader file, Object given, int version) {
                final PageSource data = (PageSource) given;
                final Environment env = new Environment();

                final Serializer arr = Index.serializer;

                env.baseCost = file.readInt();
                env.terrainCost = file.readInt();
                env.canFly = file.readBoolean();
                env.canSwim = file.readBoolean();
                env.isForest = file.readBoolean();
                env.isRiver = file.readBoolean();
                env.isBridge = file.readBoolean();
                env.isMountain = file.readBoolean();
                env.powerActive = file.readBoolean();
                env.immobile = file.readBoolean();
                env.enabled = file.readBoolean();
                env.isHidden = file.readBoolean();

                // Older data without isNight reads as false.
                if(version >= 2) {
                    env.isNight = file.readBoolean();

                } else {
                    env.isNight = false;
                }

                int count = file.readInt();

                // Sized to the stored count before filling.
                env.effects = new KeyedCache<>(count);

                for(int i = 0; i < count; i++) {
                    Index id = (Index) arr.read(file);

                    // Each Index is resolved to a Subject through the page source, and a null
                    // Index stays a null key.
                    env.effects.put(id != null ? data.getSubject(id) : null, file.readInt());
                }

                if(version >= 3) {
                    Index id = (Index) arr.read(file);
                    env.commander = id != null ? data.getSubject(id) : null;
                    env.priority = file.readInt();

                } else {
                    // Without a commander, explore leaves the step count unlimited for such
                    // blueprints.
                    env.commander = null;
                    env.priority = 0;
                }

                env.minRange = file.readInt();
                env.maxRange = file.readInt();
                env.roadBonus = file.readInt();
                env.forestBonus = file.readInt();
                env.extraBonus = file.readInt();

                return env;
            }

            @Override
            public final int getTypeId() {
                // Type id 3 marks Environment records; UnitSerializer uses 2.
                return 3;
            }
        }
    }

    /**
     * Writes and reads the Movement fields; each field's position must match between writeBody and
     * readBody.
     */
    public static final class UnitSerializer extends ContextSerializer {
        @Override
        public final void writeBody(ControlWriter file, Object given, Object item) throws IoException {
            World world = (World) given;
            Movement value = (Movement) item;

            file.writeInt(value.level);
            file.writeBoolean(value.captured);

            // The encamped flag stays in the stream: version 1 data holds only this flag, and
            // readBody at version 2 or later reads past it with skipBoolean.
            file.writeBoolean(value.team == TargetType.ENCAMP);
            file.writeLimit(2);

            TargetType.SERIALIZER.write(file, value.team);
            Coordinate.SERIALIZER.write(file, value.tile);

            file.writeLimit(1);

            file.writeInt(value.experience);
            file.writeInt(value.health);

            Direction2.SERIALIZER.write(file, value.facing);

            // stamina goes out as a single byte, matching the readByte in readBody.
            file.writeByte(value.stamina);
        }

        @Override
        public final Object readBody(LookaheadReader file, Object given, int version) {
            World world = (World) given;
            Movement value = new Movement();

            value.level = file.readInt();
            value.captured = file.readBoolean();

            // In version 1 an encamped unit gets team ENCAMP and keeps the tile the new Movement
            // started with; otherwise both team and tile are null.
            if(version == 1) {
                // Version 1 only stored whether the unit was encamped.
                if(file.readBoolean()) {
                    value.team = TargetType.ENCAMP;

                } else {
                    value.team = null;
                    value.tile = null;
                }

            } else if(version >= 2) {
                // The encamped flag is superseded by the fields below.
                file.skipBoolean();

                value.team = (TargetType) TargetType.SERIALIZER.read(file);
                value.tile = (Coordinate) Coordinate.SERIALIZER.read(file);
            }

            value.experience = file.readInt();
            value.health = file.readInt();

            value.facing = (Direction2) Direction2.SERIALIZER.read(file);

            value.stamina = file.readByte();

            return value;
        }

        @Override
        public final int getTypeId() {
            // Type id 2 marks Movement records.
            return 2;
        }
    }
}
