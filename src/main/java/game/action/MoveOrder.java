/*
 * Builds, charges and carries out a piece's move order, which may end in a fight. create picks a
 * path and an optional target, then predicts how many troops each side keeps. prepare charges
 * movement points and the commander resource through deductMoveCost. execute walks the piece along
 * the stored path with moveUnit, then settles any fight with applyMove using the predicted sizes.
 * Entering a tile can claim it and, through captureAround and hasEnemyWithin, nearby tiles; pieces
 * are looked up by id on each call, so the order holds ids rather than pieces.
 */
package game.action;

import app.city.TroopGroup;
import app.config.Tile;
import app.error.UncheckedException;
import app.ids.Index;
import app.save.World;
import app.store2.ObjectList;
import grid.Coordinate;
import grid.DepthState;
import grid.Direction;
import grid.Direction2;
import protocol.Rule;
import app.model3.DiplomaticStance;
import search.AStarPathfinder;
import unit.Unit;
import app.math.MathUtil;

public final class MoveOrder extends Rule
{
    /**
     * Shared serializer instance, built once in the static initializer.
     */
    public static final LayoutStateSerializer FACTORY;
    
    /**
     * Id of the moving piece, resolved again in prepare and execute.
     */
    public Index origin;
    public DepthState moveType;
    /**
     * Read by prepare as the tile whose valid target makes deductMoveCost spend all movement.
     */
    public Coordinate pathEnd;
    public Coordinate[] path;
    /**
     * Id of the piece to fight, or null when the order ends without a target.
     */
    public Index targetId;
    public boolean hasTarget;
    /**
     * Predicted troop size the mover keeps after the fight (clamped at 0); applyMove treats
     * totalSize minus this as the mover's losses.
     */
    public int startCost;
    /**
     * Predicted troop size the target keeps, used the same way for the target's losses.
     */
    public int endCost;
    
    /**
     * Returns null when mover is null, not owned by player, or no reachable tile on path is found.
     * The requested target tile or piece is tried first; if that gives no path, the supplied path
     * is searched backwards for the farthest tile the mover can reach.
     */
    public static MoveOrder create(final app.model3.Unit player, final World state, final AStarPathfinder finder, final ObjectList<Coordinate> buffer, final Unit mover, final DepthState moveType, final Coordinate[] path, Tile target, Unit piece) {
        final MoveOrder order = new MoveOrder();
        if (mover == null) {
            return null;
        }
        // Only the owning city's player may order the piece.
        if (!mover.own.city.equals(player)) {
            return null;
        }
        boolean targeting = false;
        Coordinate[] finalPath = null;
        Unit target2 = piece;
        // Ordinals 0 and 1 move towards a tile or piece, 2 and 3 attack
        switch (moveType.ordinal()) {
            case 0:
            case 1: {
                if (target != null) {
                    // For the non-NORMAL_TILE kind the mover must be able to load from the target
                    // tile; otherwise no path is tried here and the fallback search runs.
                    if (moveType == DepthState.NORMAL_TILE || mover.posComp.canLoadFromTile(state, target)) {
                        buffer.clear();
                        finalPath = mover.mov.getPath(buffer, finder, state, moveType, target.position);
                        // A path is kept even when the tile has no fight target; then the order is
                        // a plain move.
                        target2 = mover.arm.findBestTarget(target);
                        if (target2 != null) {
                            targeting = true;
                            break;
                        }
                        break;
                    }
                    target2 = null;
                    break;
                }
                else {
                    // Same rules as the tile branch, but the destination is the piece's own tile
                    // and position.
                    if (piece != null && (moveType == DepthState.NORMAL_TILE || mover.posComp.canLoadFromTile(state, piece.posComp.getTile()))) {
                        buffer.clear();
                        finalPath = mover.mov.getPath(buffer, finder, state, moveType, piece.posComp.getPosition());
                        target2 = mover.arm.findBestTarget(piece.posComp.getTile());
                        if (target2 != null) {
                            targeting = true;
                            break;
                        }
                        break;
                    }
                    target2 = null;
                    break;
                }
            }
            case 2:
            case 3: {
                // ATTACK_TILE swaps the given piece for the best target on the tile; ATTACK_UNIT
                // keeps the given piece.
                if (moveType == DepthState.ATTACK_TILE) {
                    target2 = mover.arm.findBestTarget(target);
                }
                // The target must be valid for the mover's troops and visible to the ordering
                // player, or no attack path is sought.
                if (target2 != null && mover.arm.isValidTarget(target2) && player.status.canSee(target2)) {
                    buffer.clear();
                    // Both attack kinds ask for an ATTACK_UNIT path to the target's position.
                    finalPath = mover.mov.getPath(buffer, finder, state, DepthState.ATTACK_UNIT, target2.posComp.getPosition());
                    if (finalPath != null) {
                        targeting = true;
                        break;
                    }
                    target2 = null;
                    break;
                }
                else {
                    target2 = null;
                    break;
                }
            }
            default: {
                throw new UncheckedException("Movement not implemented: " + moveType);
            }
        }
        if (finalPath == null) {
            // Index 0 is skipped, since it is the start; scanning from the end picks the farthest
            // usable tile.
            for (int i = path.length - 1; i > 0; --i) {
                Tile p2 = state.board.getTile(path[i]);
                // A tile the mover can load from gives a plain move, dropping any target chosen
                // earlier.
                if (mover.posComp.canLoadFromTile(state, p2)) {
                    buffer.clear();
                    finalPath = mover.mov.getPath(buffer, finder, state, DepthState.NORMAL, path[i]);
                    if (finalPath != null) {
                        targeting = false;
                        target2 = null;
                        break;
                    }
                }
                // For NORMAL_TILE a tile holding a valid target may become the fight instead.
                if (moveType == DepthState.NORMAL_TILE && mover.hasArm && mover.arm.hasValidTarget(p2)) {
                    final Unit tmp = mover.arm.findBestTarget(p2);
                    // Targets owned by a city the mover's city is not at war with are passed over.
                    if (tmp.own.hasCity() && mover.own.city.armor.getStance(tmp.own.city) != DiplomaticStance.AT_WAR) {
                        continue;
                    }
                    buffer.clear();
                    finalPath = mover.mov.getPath(buffer, finder, state, DepthState.NORMAL_TILE, path[i]);
                    if (finalPath == null) {
                        continue;
                    }
                    targeting = true;
                    target2 = tmp;
                    break;
                }
            }
            if (finalPath == null) {
                return null;
            }
        }
        int enc1 = 0;
        int enc2 = 0;
        // The prediction runs only for fights, so plain moves store 0 for both sizes.
        if (targeting) {
            final Tile t = target2.posComp.getTile();
            // The fight is measured from the last path tile; a path shorter than 2 means the mover
            // attacks from where it stands.
            final Coordinate p3 = (finalPath.length < 2) ? mover.posComp.getPosition() : finalPath[finalPath.length - 1];
            final int dist = target2.posComp.getPosition().distanceTo(p3);
            // Example: totalSize 10 and a computed share of 4 leave a prediction of 6; a share
            // above the size clamps to 0.
            enc1 = mover.arm.totalSize() - mover.arm.computeShare(state, true, target2, t, dist);
            if (enc1 < 0) {
                enc1 = 0;
            }
            enc2 = target2.arm.totalSize() - target2.arm.computeShare(state, false, mover, t, dist);
            if (enc2 < 0) {
                enc2 = 0;
            }
        }
        order.origin = mover.id;
        order.moveType = moveType;
        order.path = finalPath;
        order.targetId = ((target2 != null) ? target2.id : null);
        order.hasTarget = targeting;
        order.startCost = enc1;
        order.endCost = enc2;
        return order;
    }
    
    /**
     * Settles a fight in which p1 keeps s1 troops and p2 keeps s2. Adjusts bonuses, ranks, facing
     * and diplomacy, removes losses from carried pieces then from each piece's own level, removes
     * or disowns wiped-out pieces, and reassigns the parent of cities whose pieces were removed.
     */
    public static void applyMove(final World world, final Unit p1, final int s1, final Unit p2, final int s2) {
        // The defender's settlement loses happiness whatever the outcome.
        if (p2.hasCiv) {
            p2.civ.setHappiness(p2.civ.happiness + world.board.zones.settlementAttacked);
        }
        if (s1 == 0 && p1.hasOwn && p1.own.hasCity()) {
            final app.model3.Unit pl = p1.own.city;
            // The battleWon bonus is skipped when the other side belongs to a city that is not an
            // ally.
            if (!p2.hasOwn || !p2.own.hasCity() || p2.own.city.armor.isAlly(pl)) {
                pl.addBonus(world, world.board.zones.battleWon);
            }
            ++pl.rankD;
        }
        // A side that keeps nothing gives the opposing city the battleLostAggressor bonus and a
        // rankC increment.
        if (s1 == 0 && p2.hasOwn && p2.own.hasCity()) {
            final app.model3.Unit pl = p2.own.city;
            pl.addBonus(world, world.board.zones.battleLostAggressor);
            ++pl.rankC;
        }
        if (s2 == 0 && p2.hasOwn && p2.own.hasCity()) {
            final app.model3.Unit pl = p2.own.city;
            if (!p1.hasOwn || !p1.own.hasCity() || p1.own.city.armor.isAlly(pl)) {
                pl.addBonus(world, world.board.zones.battleWon);
            }
            ++pl.rankD;
        }
        if (s2 == 0 && p1.hasOwn && p1.own.hasCity()) {
            final app.model3.Unit pl = p1.own.city;
            pl.addBonus(world, world.board.zones.battleLostAggressor);
            ++pl.rankC;
        }
        // Each piece turns toward the other; heavy pieces take the mirrored direction.
        setFacingToward(p1, p1.posComp.getPosition(), p2.posComp.getPosition());
        setFacingToward(p2, p2.posComp.getPosition(), p1.posComp.getPosition());
        app.model3.Unit pl = null;
        app.model3.Unit p3 = null;
        if (p1.hasOwn) {
            pl = p1.own.city;
        }
        if (p2.hasOwn) {
            p3 = p2.own.city;
        }
        // p4 and p5 collect the cities of pieces removed on p1's and p2's sides.
        ObjectList<app.model3.Unit> p4 = new ObjectList<app.model3.Unit>(2, 0);
        ObjectList<app.model3.Unit> p5 = new ObjectList<app.model3.Unit>(2, 0);
        // Losses to apply; example: totalSize 10 with s1 = 6 gives 4.
        int a = p1.arm.totalSize() - s1;
        // Spread the losses round-robin over the carried pieces that have troops
        if (p1.hasBin && p1.binBlueprint.strict) {
        spreadLosses:
            while (true) {
                int i = 0;
                while (true) {
                    boolean b1 = false;
                    // The spreading stops once no carried piece has troops, even if losses remain.
                    for (int n = 0; n < p1.bin.nodes.size; ++n) {
                        if (p1.bin.nodes.get(n).hasArm) {
                            b1 = true;
                            break;
                        }
                    }
                    if (!b1 || a <= 0) {
                        break spreadLosses;
                    }
                    final Unit p6 = p1.bin.getNode(i);
                    if (p6.hasArm) {
                        --a;
                        final TroopGroup arm = p6.arm;
                        final int level = arm.level - 1;
                        // A carried piece whose level would drop to 0 is removed; the index is not
                        // advanced, so the piece now at that index is visited next.
                        if (level <= 0) {
                            if (p6.hasOwn && p6.own.active && p6.own.city != null) {
                                p4.add(p6.own.city);
                            }
                            world.removePiece(p6);
                            // Past the end after a removal, the outer loop restarts from index 0.
                            if (i >= p1.bin.nodes.size) {
                                break;
                            }
                            continue;
                        }
                        arm.setLevel(level);
                    }
                    // Pieces without troops are skipped without using up a loss.
                    i = (i + 1) % p1.bin.nodes.size;
                }
            }
        }
        // Losses the carried pieces did not absorb come off p1's own level.
        p1.arm.setLevel(p1.arm.level - a);
        int b2 = p2.arm.totalSize() - s2;
        if (p2.hasBin && p2.binBlueprint.strict) {
        spreadLosses2:
            while (true) {
                int j = 0;
                while (true) {
                    boolean b3 = false;
                    for (int n2 = 0; n2 < p2.bin.nodes.size; ++n2) {
                        if (p2.bin.nodes.get(n2).hasArm) {
                            b3 = true;
                            break;
                        }
                    }
                    if (!b3 || b2 <= 0) {
                        break spreadLosses2;
                    }
                    final Unit q2 = p2.bin.getNode(j);
                    if (q2.hasArm) {
                        --b2;
                        final TroopGroup arm2 = q2.arm;
                        final int level2 = arm2.level - 1;
                        if (level2 <= 0) {
                            if (q2.hasOwn && q2.own.active && q2.own.city != null) {
                                p5.add(q2.own.city);
                            }
                            world.removePiece(q2);
                            if (j >= p2.bin.nodes.size) {
                                break;
                            }
                            continue;
                        }
                        arm2.setLevel(level2);
                    }
                    j = (j + 1) % p2.bin.nodes.size;
                }
            }
        }
        p2.arm.setLevel(p2.arm.level - b2);
        // With fast movement both fighters and everything they carry regain stamina equal to their
        // maximum range.
        if (world.options.fastMovement) {
            if (p1.hasMov) {
                p1.mov.setStamina(p1.mov.stamina + p1.movBlueprint.maxRange);
            }
            if (p1.hasBin) {
                for (int k = 0; k < p1.bin.nodes.size; ++k) {
                    final Unit p7 = p1.bin.getNode(k);
                    p7.mov.setStamina(p7.mov.stamina + p7.movBlueprint.maxRange);
                }
            }
            if (p2.hasMov) {
                p2.mov.setStamina(p2.mov.stamina + p2.movBlueprint.maxRange);
            }
            if (p2.hasBin) {
                for (int k = 0; k < p2.bin.nodes.size; ++k) {
                    final Unit p7 = p2.bin.getNode(k);
                    p7.mov.setStamina(p7.mov.stamina + p7.movBlueprint.maxRange);
                }
            }
        }
        if (p2.hasCiv) {
            p2.civ.setFrozen(2);
        }
        // A fight between two active cities not at war puts them at war both ways and resets each
        // side's score toward the other.
        if (pl != null && pl.active && p3 != null && p3.active && pl.armor.getStance(p3) != DiplomaticStance.AT_WAR) {
            pl.armor.setStance(p3, DiplomaticStance.AT_WAR, true);
            pl.armor.setScore(0, p3);
            p3.armor.setStance(pl, DiplomaticStance.AT_WAR, false);
            p3.armor.setScore(0, pl);
        }
        // A wiped-out piece with visible ownership survives at level 1 with no city, losing all
        // carried pieces; any other wiped-out piece is removed.
        if (p1.arm.level == 0) {
            if (p1.hasOwn && p1.ownBlueprint.visible) {
                if (p1.own.hasCity() && p1.hasCiv) {
                    ++p1.own.city.rankB;
                }
                p1.own.setCity(null);
                p1.arm.setLevel(1);
                if (p1.hasBin) {
                    while (p1.bin.nodes.size > 0) {
                        final Unit q3 = p1.bin.getNode(0);
                        if (q3.hasOwn && q3.own.active && q3.own.city != null) {
                            p4.add(q3.own.city);
                        }
                        world.removePiece(q3);
                    }
                }
            }
            else {
                if (p1.hasOwn && p1.own.active && p1.own.city != null) {
                    p4.add(p1.own.city);
                }
                world.removePiece(p1);
            }
            // The winner's health gains recoveryHealth; if the loser survived, the other side gets
            // damageHealth instead.
            if (p2.hasMov) {
                p2.mov.setHealth(p2.mov.health + world.board.zones.recoveryHealth);
            }
        }
        else if (p2.hasMov) {
            p2.mov.setHealth(p2.mov.health + world.board.zones.damageHealth);
        }
        if (p2.arm.level == 0) {
            if (p2.hasOwn && p2.ownBlueprint.visible) {
                if (p2.own.hasCity() && p2.hasCiv) {
                    ++p2.own.city.rankB;
                }
                p2.own.setCity(null);
                p2.arm.setLevel(1);
                if (p2.hasBin) {
                    while (p2.bin.nodes.size > 0) {
                        final Unit q3 = p2.bin.getNode(0);
                        if (q3.hasOwn && q3.own.active && q3.own.city != null) {
                            p5.add(q3.own.city);
                        }
                        world.removePiece(q3);
                    }
                }
            }
            else {
                if (p2.hasOwn && p2.own.active && p2.own.city != null) {
                    p5.add(p2.own.city);
                }
                world.removePiece(p2);
            }
            if (p1.hasMov) {
                p1.mov.setHealth(p1.mov.health + world.board.zones.recoveryHealth);
            }
        }
        else if (p1.hasMov) {
            p1.mov.setHealth(p1.mov.health + world.board.zones.damageHealth);
        }
        // Parents are reassigned only when losses fell on one side alone; when both sides lost
        // pieces nothing changes.
        if (p4.size >= 1 && p5.size == 0) {
            for (int k = 0; k < p4.size; ++k) {
                (p4.get(k)).parent = p3;
            }
        }
        if (p5.size >= 1 && p4.size == 0) {
            for (int k = 0; k < p5.size; ++k) {
                (p5.get(k)).parent = pl;
            }
        }
    }
    
    /**
     * Points the piece along the step; pieces without movement are left alone.
     */
    public static void setFacing(final Unit piece, final Coordinate startPos, final Coordinate endPos) {
        if (piece.hasMov) {
            piece.mov.facing = startPos.directionTo(endPos);
        }
    }
    
    /**
     * Like setFacing, but heavy pieces face the mirrored direction.
     */
    public static void setFacingToward(final Unit piece, final Coordinate startPos, final Coordinate endPos) {
        if (piece.hasMov) {
            final Direction2 dir = startPos.directionTo(endPos);
            if (piece.armBlueprint.isHeavy) {
                piece.mov.facing = dir.mirror;
            }
            else {
                piece.mov.facing = dir;
            }
        }
    }
    
    /**
     * Charges a piece for a move along path: all movement for a fight, else the summed step costs,
     * then the commander resource, stamina and facing.
     */
    public static void deductMoveCost(final World world, final Unit piece, final DepthState move, final Coordinate[] path, final Tile opp2, final Unit opp) {
        // Attacks, or moves ending on a tile or piece the troops may fight, spend all remaining
        // movement.
        if (move == DepthState.ATTACK_TILE || move == DepthState.ATTACK_UNIT || (opp2 != null && piece.hasArm && piece.arm.hasValidTarget(opp2)) || (opp != null && piece.hasArm && piece.arm.isValidTarget(opp))) {
            piece.mov.level = 0;
        }
        else {
            int amount = 0;
            // Costs of every tile but the last are summed.
            for (int i = 0; i < path.length - 1; ++i) {
                final int total = piece.mov.movementCost(world, path[i]) + amount;
                // Entering a contested tile raises the running cost to at least level minus the
                // next tile's cost. Example: level 10, costs 2, 2, 3 with path[1] contested: step
                // 0 gives max(2, 8) = 8, step 1 gives 8 + 2 = 10, so level drops to 0.
                if (piece.hasOwn && piece.own.isContested(world, path[i + 1].x, path[i + 1].y)) {
                    amount = piece.mov.level - piece.mov.movementCost(world, path[i + 1]);
                    final int limit = MathUtil.LIMIT;
                    if (total < amount) {
                        continue;
                    }
                }
                amount = total;
            }
            piece.mov.level -= amount;
        }
        // Resets the movement component's per-move state after charging.
        piece.mov.captured = true;
        piece.mov.team = null;
        piece.mov.tile = null;
        if ((path != null) && (path.length >= 2) && (piece.movBlueprint.commander != null) && piece.own.hasCity()) {
        	// Deduct the commander resource for the move
        	if ((piece.pos.layer == Direction.UPPER) && piece.mov.hasMoveLimit()) {
        	    if (piece.posComp.hasHost()) {
        	        int commanderHealth = piece.own.city.getHealth(piece.movBlueprint.commander);
        	        int cost = piece.movBlueprint.priority * piece.movBlueprint.terrainCost;
        	        // Integer division: baseCost 25, priority 3 and terrainCost 4 give 2 * 12 =
        	        // 24.
        	        commanderHealth -= (piece.movBlueprint.baseCost / 10) * cost;
        	        if (commanderHealth < 0) {
        	            commanderHealth = 0;
        	        }
        	        piece.own.city.setHealth(piece.movBlueprint.commander, commanderHealth);
        	    }
        	} else {
        	    int commanderHealth = piece.own.city.getHealth(piece.movBlueprint.commander);
        	    // Elsewhere the charge is priority per step; a 4-tile path costs 3 * priority.
        	    commanderHealth -= piece.movBlueprint.priority * (path.length - 1);
	            if (commanderHealth < 0) {
	                commanderHealth = 0;
	            }
	            piece.own.city.setHealth(piece.movBlueprint.commander, commanderHealth);
	        }
        }
        // A real move with fast movement refunds stamina equal to the minimum range.
        if (world.options.fastMovement && path.length >= 2) {
            piece.mov.setStamina(piece.mov.stamina + piece.movBlueprint.minRange);
        }
        if (path.length >= 2) {
            setFacing(piece, path[0], path[1]);
        }
    }
    
    /**
     * Moves piece one step to destination; b1 is passed on to visibility updates, and b2 marks the
     * final step, where the piece must also be able to load from the tile.
     */
    public static void moveUnit(final World state, final Unit piece, final Coordinate destination, final boolean b1, final boolean b2) {
        final Tile opp2 = state.board.tileAt(destination.x, destination.y);
        // Staying put, or a tile the piece cannot enter, leaves everything unchanged, so execute
        // can replay the path safely from the current position.
        if (piece.posComp.getPosition().isSame(opp2.position) || !piece.posComp.canLoad(state, opp2, false) || (b2 && !piece.posComp.canLoadFromTile(state, opp2))) {
            return;
        }
        Unit onCiv = null;
        // A settlement piece on the tile with no city is remembered before the mover is placed.
        if (opp2.hasActiveSlot() && !opp2.findActiveSlot().own.hasCity()) {
            onCiv = opp2.findActiveSlot();
        }
        setFacing(piece, piece.posComp.getPosition(), destination);
        piece.posComp.placeOnTile(state, state.board.tileAt(destination.x, destination.y));
        // Only city-owned pieces whose blueprint isHidden claim land.
        if (piece.hasOwn && piece.own.hasCity() && piece.movBlueprint.isHidden && opp2.canBeOwned()) {
            final app.model3.Unit pl = piece.own.city;
            // The tile is taken if it is unowned or held by a city at war with the mover's city.
            if (opp2.owner == null || pl.armor.getStance(opp2.owner) == DiplomaticStance.AT_WAR) {
                opp2.setOwner(pl);
            }
            if (onCiv != null) {
                onCiv.civ.setHappiness(onCiv.civ.happiness + state.board.zones.settlementOwnerChanges);
                // Example: capacity 10 gives 10 * 25 / 100 = 2.
                onCiv.arm.setLevel(onCiv.arm.getCapacity() * 25 / 100);
                if (pl != null) {
                    ++pl.rankA;
                }
            }
            // Claiming spreads up to 3 steps out from the destination.
            captureAround(state, pl, destination.x, destination.y, 3, b1);
        }
        // Visibility is refreshed even when nothing was claimed.
        state.updateVisibilityAt(destination.x, destination.y, b1);
    }
    
    /**
     * Recursively claims tiles for pl within rem steps of the starting call. Out-of-bounds and
     * unownable tiles end the recursion, so such tiles block the spread; tiles are reached by
     * several routes and may be checked more than once.
     */
    public static void captureAround(final World state, final app.model3.Unit pl, final int x, final int y, final int rem, final boolean evt) {
        if (!state.board.isInBounds(x, y)) {
            return;
        }
        final Tile opp = state.board.tileAt(x, y);
        if (!opp.canBeOwned()) {
            return;
        }
        // Only empty tiles that are unowned or owned by an enemy at war can be claimed.
        if (!opp.hasActiveSlot() && (opp.owner == null || pl.armor.getStance(opp.owner) == DiplomaticStance.AT_WAR)) {
            int free = 0;
            for (int dir = 0; dir < Direction2.ALL.length; ++dir) {
                final Direction2 dir2 = Direction2.ALL[dir];
                final int dx = x + dir2.offsetX();
                final int dy = y + dir2.offsetY(x);
                // Counts neighbours that are off the board, unownable or already pl's; the y
                // offset depends on the column x.
                if (!state.board.isInBounds(dx, dy) || !state.board.tileAt(dx, dy).canBeOwned() || pl == state.board.tileAt(dx, dy).owner) {
                    ++free;
                }
            }
            // Farther tiles need more such neighbours and a wider enemy-free area: at the start
            // (rem 3) 0 and the tile itself; at 3 steps out (rem 0) 3 neighbours and no enemy
            // within 3 steps.
            if (free >= 3 - rem && !hasEnemyWithin(state, pl, x, y, 3 - rem)) {
                opp.setOwner(pl);
                state.updateVisibilityAt(x, y, evt);
            }
        }
        // Neighbours are visited whether or not this tile was claimed.
        if (rem - 1 >= 0) {
            for (int dir = 0; dir < Direction2.ALL.length; ++dir) {
                final Direction2 dir2 = Direction2.ALL[dir];
                captureAround(state, pl, x + dir2.offsetX(), y + dir2.offsetY(x), rem - 1, evt);
            }
        }
    }
    
    /**
     * Reports whether an enemy piece stands within rem steps of (x, y); rem 0 checks only that
     * tile.
     */
    public static boolean hasEnemyWithin(final World state, final app.model3.Unit pl, final int x, final int y, final int rem) {
        if (!state.board.isInBounds(x, y)) {
            return false;
        }
        final Tile opp = state.board.tileAt(x, y);
        if (!opp.canBeOwned()) {
            return false;
        }
        for (int dir = 0; dir < Direction.ALL.length; ++dir) {
            final Unit occupyingSlot = opp.getSlot(Direction.ALL[dir]);
            if (occupyingSlot != null) {
                // Owned pieces with no city count as enemies, as do those of a city at war with
                // pl.
                if (occupyingSlot.hasOwn && (occupyingSlot.own.city == null || pl.armor.getStance(occupyingSlot.own.city) == DiplomaticStance.AT_WAR)) {
                    return true;
                }
                // Pieces carried by an occupant are checked by the same rule.
                if (occupyingSlot.hasBin) {
                    for (int i = 0; i < occupyingSlot.bin.nodes.size; ++i) {
                        if (occupyingSlot.bin.getNode(i).own.city == null || pl.armor.getStance(occupyingSlot.bin.getNode(i).own.city) == DiplomaticStance.AT_WAR) {
                            return true;
                        }
                    }
                }
            }
        }
        if (rem - 1 >= 0) {
            for (int dir = 0; dir < Direction2.ALL.length; ++dir) {
                final Direction2 dir2 = Direction2.ALL[dir];
                if (hasEnemyWithin(state, pl, x + dir2.offsetX(), y + dir2.offsetY(x), rem - 1)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public MoveOrder() {
    }
    
    @Override
    public int getTypeId() {
        return 401;
    }
    
    public boolean isTargeting() {
        return this.hasTarget;
    }
    
    /**
     * Resolves targetId to a piece; null when there is no target id or lookup finds nothing.
     */
    public Unit findTarget(final World state) {
        if (this.targetId != null) {
            return state.getPieceById(this.targetId);
        }
        return null;
    }
    
    /**
     * Charges the mover for the whole order using the stored path and target.
     */
    @Override
    public void prepare(final World world) {
        final Unit origin = world.getPieceById(this.origin);
        deductMoveCost(world, origin, this.moveType, this.path, (this.pathEnd != null) ? world.board.getTile(this.pathEnd) : null, this.findTarget(world));
    }

    /**
     * Moves the mover along the path from where it now stands, settles any fight, then retries the
     * last step.
     */
    @Override
    public void execute(final World world) {
        final Unit origin = world.getPieceById(this.origin);
        if (origin == null) {
            return;
        }
        // The last path tile matching the current position is the resume point; if none matches,
        // the walk starts at 0.
        int i = this.path.length - 1;
        while (i >= 0) {
            if (origin.posComp.getPosition().isSame(this.path[i])) {
                break;
            }
            --i;
        }
        if (i < 0) {
            i = 0;
        }
        // Only the final step passes b2 true, so intermediate tiles need not allow loading.
        while (i < this.path.length) {
            moveUnit(world, origin, this.path[i], true, i == this.path.length - 1);
            ++i;
        }
        if (this.hasTarget) {
            final Unit target = this.findTarget(world);
            // A fight is applied only if the target still exists, is on another tile, and at least
            // one side's size differs from its prediction.
            if (target != null && !origin.posComp.getPosition().isSame(target.posComp.getPosition()) && (origin.arm.totalSize() != this.startCost || target.arm.totalSize() != this.endCost)) {
                boolean attackOrder = true;
                // No fight is applied when a side predicted to keep nothing is a single
                // visible-owned piece with no city.
                if (this.startCost == 0 && origin.arm.totalSize() == 1 && origin.hasOwn && origin.ownBlueprint.visible && origin.own.city == null) {
                    attackOrder = false;
                }
                if (this.endCost == 0 && target.arm.totalSize() == 1 && target.hasOwn && target.ownBlueprint.visible && target.own.city == null) {
                    attackOrder = false;
                }
                if (attackOrder) {
                    applyMove(world, origin, this.startCost, target, this.endCost);
                }
            }
            // The mover is looked up again because applyMove may have removed it.
            final Unit unit2 = world.getPieceById(this.origin);
            if (unit2 == null) {
                return;
            }
            // The last step is retried after the fight, since moveUnit returns without moving
            // while that tile cannot be entered.
            if (this.path.length >= 2) {
                moveUnit(world, unit2, this.path[this.path.length - 1], true, true);
            }
        }
    }
    
    static {
        // Builds the shared serializer once when the class loads.
        FACTORY = new LayoutStateSerializer();
    }
}
