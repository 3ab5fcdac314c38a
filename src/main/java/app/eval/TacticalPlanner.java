/*
 * Plans one turn for the computer's units by repeatedly scoring every remaining unit's options,
 * carrying out the single best unit's chosen action, and dropping that unit until none are left.
 * Each unit's rating comes from scoreDestination, scoreSupport and scoreAttack, compared across
 * holding, three ledger-backed sequences, attacking and moving. Unless the difficulty is SAVAGE on
 * a strict platform, the first pass also sorts all units by their best rating, and later passes
 * re-score only the next unit in that order. The shared ledger is charged by the chosen actions,
 * so later ratings see the reduced funds.
 */
package app.eval;

import ai.plan.Plan;
import ai2.CashLedger;
import ai2.GameContext;
import app.city.Transported;
import app.config.Tile;
import app.config.TileMap;
import app.diplomacy.SceneTracker;
import app.error.UncheckedException;
import app.files.PlatformHandle;
import app.ids.Pair;
import app.log2.Log2;
import app.log2.Logger;
import app.model3.CellGrid;
import app.model3.DiplomaticStance;
import app.save.World;
import app.store2.IntList;
import app.store2.ObjectList;
import app.task.TaskAssigner;
import app.usage.Subject;
import brain.BrainUtility;
import game.ai.AiDifficulty;
import grid.Coordinate;
import grid.DepthState;
import grid.PathMode;
import app.math.MathUtil;
import search.AStarPathfinder;
import search.Frontier;
import app.runtime.AppRegistry;
import unit.Unit;
import unit.UnitType;

/**
 * Moves and gives orders to the units the computer controls.
 */
public final class TacticalPlanner {
    /**
     * Weight applied to the evaluated point cost in scoreDestination when the unit's owner is
     * active.
     */
    private static final int HOVER_COST = 4;
    private static final int LIMIT_MULTIPLIER = 4;
    /**
     * Scales the path-proximity bonus and the distance penalty in scoreSupport.
     */
    private static final int SUPPORT_MULTIPLIER = 30;
    /**
     * Used twice: as a penalty for attacking a target below level 1, and as a bonus in scoreAttack
     * when the defender's owner is active.
     */
    private static final int DIP_POINT = 1000;

    /**
     * Action codes chosen per unit; NO_SEQUENCE means no order is issued, but the unit is still
     * removed from the candidates.
     */
    private static final int NO_SEQUENCE = 0;
    private static final int MOVE = 1;
    private static final int HOLD = 2;
    private static final int INITIATE_SEQUENCE = 3;
    private static final int ASSAULT_SEQUENCE = 4;
    private static final int FORTIFY_SEQUENCE = 5;

    public static void planTacticalTurn(GameContext ctx, CashLedger ledger) {
        World world = ctx.getWorld();
        TileMap board = world.board;
        final int boardWidth = board.width;
        int boardHeight = board.height;

        // Candidates are pieces that have both movement and owner components and whose owner city
        // equals the context's settings; countAllies only sizes the list.
        app.model3.Unit attacker = ctx.getSettings();
        int initialUnitCount = attacker.countAllies(world);
        ObjectList<Unit> candidates = new ObjectList<>(initialUnitCount, 0);
        for (int pieceIndex = 0; pieceIndex < world.getPieceCount(); pieceIndex++) {
            Unit arena = world.getPieceAt(pieceIndex);
            if (arena.hasMov && arena.hasOwn) {
                if (attacker.equals(arena.own.city)) {
                    candidates.add(arena);
                }
            }
        }
        // Reused buffer for the squares that explore and findPath fill, cleared before each use.
        ObjectList<Coordinate> reachable = new ObjectList<>(128, 0);
        // Holds the path toward the current unit's goal, rebuilt for each unit and read by
        // scoreSupport.
        ObjectList<Coordinate> tiles = new ObjectList<>(4 * (boardWidth + boardHeight), 0);
        ObjectList<Unit> order;
        IntList order2;
        // The ranking lists exist unless the difficulty is SAVAGE and the platform is strict;
        // without them every pass re-scores all remaining units.
        if (ctx.clock != AiDifficulty.SAVAGE || !((PlatformHandle) AppRegistry.SystemAccess.getPlatformHandle()).isStrict()) {
            order = new ObjectList<>(candidates.size, 0);
            order2 = new IntList(candidates.size, 0);
        } else {
            order = null;
            order2 = null;
        }
        int initialArmies = candidates.size;

        int idleArmies = 0;
        int blocked = 0;
        // The first pass ranks every unit; later passes re-evaluate them one at a time in rank order.
        boolean pruning = false;
        // Ends only through the break when a pass finds no unit; every pass that has a candidate
        // picks one and removes it.
        while (true) {
            if (order != null && pruning) {
                candidates.clear();
                if (order.size > 0) {
                    // In ranking mode each pass scores only the next unit from the sorted order,
                    // so the order is consumed one unit per pass.
                    candidates.add(order.removeAt(0));
                }
            }
            int bestRating = Integer.MIN_VALUE;
            int bestAction = -1;
            Unit focusArmy = null;
            Coordinate bestDestination = null;
            DepthState sightAbility = null;
            Unit bestTarget = null;
            for (int armyIndex = 0, armyCount = candidates.size; armyIndex < armyCount; armyIndex++) {
                Unit army = candidates.get(armyIndex);
                // The blueprint tier is passed to scoreAttack, which forwards it to computeShare
                // for both sides.
                byte minTier = army.armBlueprint.tier;
                Coordinate originPos = army.posComp.getPosition();
                tiles.clear();

                Coordinate actionGoal;
                // Integer percentage of the move limit already used; for example, experience 40
                // with limit 100 gives 40, at least 37, so the nearest transport that can carry
                // this unit type becomes the goal.
                if (army.mov.hasMoveLimit() && army.mov.experience * 100 / army.mov.getMoveLimit() >= 37) {
                    PathMode mode = ((PlatformHandle) AppRegistry.SystemAccess.getPlatformHandle()).isStrict()
                            ? PathMode.DIRECT_EXACT : PathMode.DIRECT;
                    Pair<Unit, ?> transport = BrainUtility.findNearestTransport(ctx,
                            army.posComp.getPosition(), mode, new ObjectList<>(new UnitType[] {army.def}));
                    if (transport != null && transport.first != null) {
                        actionGoal = transport.first.posComp.getPosition();
                    } else {
                        actionGoal = null;
                    }
                } else {
                    actionGoal = null;
                }
                // The registry doubles as the pathfinder below, so it must be an AStarPathfinder
                // or the cast throws ClassCastException.
                Frontier<Unit, UnitType, app.model3.Unit> frontier = ctx.registry;
                if (actionGoal == null) {
                    // Without a transport goal, the goal comes from the current alternative of the
                    // unit's economy plan, if there is one.
                    Plan plan = ctx.economy.planOf(army);
                    TaskAssigner objective;
                    if (plan != null) {
                        objective = plan.currentAlternative();
                    } else {
                        objective = null;
                    }
                    if (objective != null) {
                        actionGoal = objective.createPlan(world, frontier, plan, army);
                    }
                }
                if (actionGoal != null) {
                    // Search limit scales with board size: a 20 by 30 board allows 2000.
                    int tileCount = 40 * (world.board.width + world.board.height);
                    AStarPathfinder.PathList involvedPaths;
                    AStarPathfinder ownedPathfinder = (AStarPathfinder) frontier;

                    involvedPaths = ownedPathfinder.findPath(army, originPos.x, originPos.y,
                            actionGoal.x, actionGoal.y, tileCount);
                    // Falls back to a path over visible terrain for the owner's city when the
                    // direct search finds nothing.
                    if (involvedPaths == null) {
                        involvedPaths = ownedPathfinder.findVisiblePath(army.def,
                                army.hasOwn ? army.own.city : null, originPos.x, originPos.y,
                                actionGoal.x, actionGoal.y, tileCount);
                    }
                    if (involvedPaths != null) {
                        for (int nodeIndex = 0, nodeCount = involvedPaths.items.size; nodeIndex < nodeCount; nodeIndex++) {
                            AStarPathfinder.Node node = involvedPaths.peek(nodeIndex);
                            tiles.add(board.tileAt(node.x, node.y).position);
                        }
                    }
                }
                // Baseline rating for staying put: the current tile is scored, and scoreSupport is
                // given the same position as origin and destination.
                int myRating = scoreDestination(ctx.state, board, army, actionGoal, army.posComp.getTile());
                myRating += scoreSupport(originPos, army.posComp.getPosition(), tiles);

                int myAction = NO_SEQUENCE;
                // Starting one above Integer.MIN_VALUE guarantees that every scored unit beats
                // bestRating, so each pass with a candidate selects a unit.
                int myAttackRank = Integer.MIN_VALUE + 1;
                // HOLD is only offered to units that are not captured.
                if (!army.mov.captured && myRating >
                        myAttackRank) {
                    myAction = HOLD;
                    myAttackRank = myRating;
                }
                if (!army.arm.isFull() && (army.armBlueprint.capacityLimit != 0) && ledger.isSellable(ctx, army)) {
                    // Percentage of capacity still free: capacity 10 at level 4 gives 60, which
                    // contributes 60*60/100 = 36 plus a quarter of the available slots.
                    int sizeRank = ((army.arm.getCapacity() - army.arm.level) * 100 / army.arm.getCapacity());
                    int capacityScore = (sizeRank * sizeRank / 100 + (army.arm.availableSlots() / 4)) + myRating - ledger.maxUnitsByTax(ctx, army);
                    if (army.own.active) {
                        capacityScore = capacityScore + 50;
                    }
                    if (capacityScore > myAttackRank) {
                        myAction = INITIATE_SEQUENCE;
                        myAttackRank = capacityScore;
                    }
                }
                app.model3.Unit settings = ctx.getSettings();
                if (!army.arm.attacking && (army.arm.canAttack()) && (army.arm.meetsOptionalUnits(settings)) && (ledger.maxUnitsByPower(ctx, army) < 100)) {
                    // The enclosing condition requires attacking to be false, so the first term is
                    // 0 and the score is minus five times maxUnitsByPower, which that condition
                    // keeps below 100.
                    int scPowerScore = (army.arm.attacking ? army.arm.target.armBlueprint.offenseLevel : 0) - ledger.maxUnitsByPower(ctx, army) * 5;
                    if ((scPowerScore + myRating) > myAttackRank) {
                        myAction = ASSAULT_SEQUENCE;
                        myAttackRank = scPowerScore + myRating;
                    }
                }
                if (ledger.isBuyable(ctx, army)) {
                    // Defending units add their target's defense bonus; rent weighs three points
                    // per unit.
                    int scFortifyScore = (army.arm.defending ? army.arm.target.armBlueprint.defenseBonus : 0) - ledger.maxUnitsByRent(ctx, army) * 3;
                    if ((scFortifyScore + myRating) > myAttackRank) {
                        myAction = FORTIFY_SEQUENCE;
                        myAttackRank = scFortifyScore + myRating;
                    }
                }

                Unit unitTarget = null;
                DepthState unitDepth = null;
                Coordinate unitDestination = null;

                // Check Attack Options
                reachable.clear();
                // Each square from which a unit can be attacked is rated with the same destination
                // and support terms as movement.
                army.mov.explore(reachable, frontier, world, DepthState.ATTACK_UNIT);
                for (int index = 0; index < reachable.size; index++) {
                    Coordinate targetPosition = reachable.get(index);
                    Tile targetSlot = board.getTile(targetPosition);
                    int attackRating = scoreDestination(ctx.state, board, army, actionGoal, targetSlot);
                    int supportModifier = 1;
                    // Needs strictly more than 37 percent, so exactly 37 selects a transport goal
                    // above but keeps the support multiplier at 1.
                    if (army.mov.hasMoveLimit() && army.mov.experience * 100 / army.mov.getMoveLimit() > 37) {
                        supportModifier = LIMIT_MULTIPLIER;
                    }
                    attackRating += supportModifier * scoreSupport(originPos, targetPosition, tiles);
                    Unit target = army.arm.findBestTarget(targetSlot);
                    // Targets below level 1 take the flat penalty instead of the scoreAttack term.
                    if (target.arm.level < 1) {
                        attackRating = attackRating - DIP_POINT;
                    } else {
                        attackRating += scoreAttack(world, army, minTier, target, targetSlot);
                    }
                    // Immobile targets lower the attack rating by 10.
                    if (!target.hasMov) {
                        attackRating = attackRating - 10;
                    }
                    if (attackRating > myAttackRank) {
                        myAction = MOVE;
                        myAttackRank = attackRating;
                        unitDepth = DepthState.ATTACK_UNIT;
                        unitDestination = targetPosition;
                        unitTarget = target;
                    }
                }

                // Check Movement Options
                reachable.clear();
                army.mov.explore(reachable, frontier, world, DepthState.NORMAL_TILE);
                // The current square is dropped so that staying put is represented only by HOLD.
                reachable.removeValue(army.posComp.getPosition());
                for (int index = 0; index < reachable.size; index++) {
                    Coordinate targetPosition = reachable.get(index);
                    Tile targetSlot = board.getTile(targetPosition);
                    int moveRating = scoreDestination(ctx.state, board, army, actionGoal, targetSlot);
                    int supportModifier = 1;
                    if (army.mov.hasMoveLimit() && army.mov.experience * 100 / army.mov.getMoveLimit() > 37) {
                        supportModifier = LIMIT_MULTIPLIER;
                    }
                    moveRating += supportModifier * scoreSupport(originPos, targetPosition, tiles);
                    Unit target = army.arm.findBestTarget(targetSlot);
                    // scoreAttack returns 0 when findBestTarget yields null, so empty squares add
                    // nothing here.
                    moveRating += scoreAttack(world, army, minTier, target, targetSlot);

                    // Immobile targets at level 1 or lower make a move onto their square 100
                    // points more attractive.
                    if ((target != null) && !target.hasMov && (target.arm.level <= 1)) {
                        moveRating += 100;
                    }
                    if (moveRating > myAttackRank) {
                        myAction = MOVE;
                        unitDepth = DepthState.NORMAL_TILE;
                        unitDestination = targetPosition;
                        myAttackRank = moveRating;
                        unitTarget = target;
                    }
                }
                // Insertion into the descending ranking; ties go after existing equal ranks, for
                // example ranks [50, 30] with a new 30 insert at index 2.
                if (order != null && !pruning) {
                    int orderIndex = 0;
                    for (int rankCount = order2.size; orderIndex < rankCount; orderIndex++) {
                        if (myAttackRank <= order2.get(orderIndex)) {
                            continue;
                        }

                        break;
                    }
                    order.insert(orderIndex, army);
                    order2.insert(orderIndex, myAttackRank);
                    // Only the first pass counts statistics: units with a goal that end up without
                    // a real action count as blocked, and units without a goal count as idle.
                    if (actionGoal != null) {
                        if (myAction == NO_SEQUENCE || (myAction == HOLD)) {
                            blocked++;
                        }
                    } else {
                        idleArmies++;
                    }
                }
                // Strict comparison keeps the first unit seen on ties, matching the ranking
                // order's tie rule.
                if (myAttackRank > bestRating) {
                    bestRating = myAttackRank;
                    bestAction = myAction;
                    bestDestination = unitDestination;
                    focusArmy = army;
                    sightAbility = unitDepth;
                    bestTarget = unitTarget;
                }
            }
            // The first-ranked unit is the one acted on in this pass, so it is removed from the
            // order; the rank values are not read again.
            if (order != null && !pruning) {
                if (order.size > 0) {
                    order.removeAt(0);
                    order2.clear();
                }
                pruning = true;
            }

            if (focusArmy == null) {
                break;
            }

            if (bestAction != NO_SEQUENCE) {
                SceneTracker director = ctx.room;
                if (bestAction == MOVE) {
                    reachable.clear();
                    // On a null path the error is logged and nothing is applied, but the unit is
                    // still removed below.
                    Coordinate[] trail = focusArmy.mov.findPath(reachable, ctx.registry, world, sightAbility,
                            bestDestination, true);
                    if (trail == null) {
                        Log2.getLogger().logFormatted(Logger.Level.E, "Tactical/Coding Error (path null for {0}): {1} --> {2}",
                                sightAbility, focusArmy, bestDestination);
                    } else {
                        // Scoring only produces NORMAL_TILE and ATTACK_UNIT depths; any other
                        // value throws.
                        switch (sightAbility) {
                            case NORMAL_TILE -> director.listener.placeItem(focusArmy, sightAbility, trail, board.getTile(bestDestination), null);
                            case ATTACK_UNIT -> director.listener.placeItem(focusArmy, sightAbility, trail, null, bestTarget);
                            default -> throw new UncheckedException("Movement not implemented in Tactical: " + sightAbility);
                        }
                        // Every order is applied immediately, so the next pass's explore and
                        // scoring see the updated world.
                        director.listener.apply();
                    }
                } else if (bestAction == HOLD) {
                    // HOLD clears any pending placement for the unit.
                    director.listener.removeItemFrom(focusArmy);
                    director.listener.apply();
                } else if (bestAction == INITIATE_SEQUENCE) {
                    // Tax is charged before the unit is locked.
                    ledger.chargeTax(ctx, focusArmy);
                    director.listener.lockItem(focusArmy);
                    director.listener.apply();
                } else if (bestAction == ASSAULT_SEQUENCE) {
                    World currentWorld = ctx.getWorld();
                    // Cash is reduced by the offense requirement for the current selection, then
                    // each matter's item count by its own requirement.
                    ledger.cash -= focusArmy.arm.getOffenseRequirement(currentWorld.getSelection());
                    for (int matterIndex = 0; matterIndex < currentWorld.getMaxMatterIndex(); matterIndex++) {
                        Subject matter = currentWorld.getMatterAt(matterIndex);
                        ledger.setItemCount(matter, ledger.getItemCount(matter) - focusArmy.arm.getOffenseRequirement(matter));
                    }
                    director.listener.select(focusArmy);
                    director.listener.apply();
                } else if (bestAction == FORTIFY_SEQUENCE) {
                    // Rent is charged before the unit is attached.
                    ledger.chargeRent(ctx, focusArmy);
                    director.listener.attachItem(focusArmy);
                    director.listener.apply();
                } else {
                    throw new UncheckedException(("Action not implemented: " + bestAction));
                }
            }

            // Removing the acted-on unit guarantees that the full re-scoring mode shrinks and
            // terminates.
            candidates.removeValue(focusArmy);
        }

        // Integer percentages guarded against division by zero: 3 idle out of 8 units reports 37.
        if (initialArmies != 0) {
            Log2.getLogger().logFormatted(Logger.Level.I, "Unit Stats ({0} total): {1}% unused | {2}% blocked",
                    initialArmies, (idleArmies * 100 / initialArmies), (blocked * 100 / initialArmies));
        } else {
            Log2.traceValue(initialArmies, "Unit Stats ({0} total): N/A");
        }
    }

    /**
     * Returns 0 for a null defender; otherwise (defender level − attacker level) times 5, or times
     * 10 when offense is below defense, plus (defense share − offense share). For example, levels
     * 3 against 2 with shares 12 and 8 give (2−3)*5 + (8−12) = −9. Both branches of the level
     * comparison compute the same result.
     */
    public static int scoreAttack(final World world, Unit attacker, final int tier, Unit defender,
                                  Tile tile) {
        if (defender == null) {
            return 0;
        }
        int attackOffensiveValue = attacker.arm.computeShare(world, false, defender,
                tile, tier);
        int attackDefensiveValue = defender.arm.computeShare(world, true,
                attacker, tile, tier);
        int attackerLevel = attacker.arm.averageLevel();
        int defenderLevel = defender.arm.averageLevel();
        boolean bAttackerReadying = attacker.hasOwn && attacker.own.active;
        boolean bDefenderReadying = defender.hasOwn && defender.own.active;
        int attackPower = 0;
        if (attackerLevel > defenderLevel) {
            if (attackOffensiveValue >= attackDefensiveValue) {
                attackPower += (defenderLevel - attackerLevel) * 5 + (attackDefensiveValue - attackOffensiveValue);
                // When offense is at least defense, the bonus needs an active defender and an
                // inactive attacker; otherwise an active defender alone is enough.
                if (bDefenderReadying && !bAttackerReadying) {
                    attackPower += DIP_POINT;
                }
            } else {
                attackPower += (defenderLevel - attackerLevel) * 10 + (attackDefensiveValue - attackOffensiveValue);
                if (bDefenderReadying) {
                    attackPower += DIP_POINT;
                }
            }
        } else {
            if (attackOffensiveValue >= attackDefensiveValue) {
                attackPower += (defenderLevel - attackerLevel) * 5 + (attackDefensiveValue - attackOffensiveValue);
                if (bDefenderReadying && !bAttackerReadying) {
                    attackPower += DIP_POINT;
                }
            } else {
                attackPower += (defenderLevel - attackerLevel) * 10 + (attackDefensiveValue - attackOffensiveValue);
                if (bDefenderReadying) {
                    attackPower += DIP_POINT;
                }
            }
        }
        return attackPower;
    }

    /**
     * Rates a candidate end tile for a unit toward an optional goal position; a higher value is
     * more attractive.
     */
    public static int scoreDestination(Scorer state, TileMap board, Unit worker,
                                       Coordinate movePosition, Tile tile) {
        int goalResultsInclusive;
        Coordinate endPosition = tile.position;
        // Hidden movers on ownable tiles get 5 for unowned tiles, 6 for tiles of a city at war
        // with the unit's city, and 0 otherwise.
        if (worker.movBlueprint.isHidden && tile.canBeOwned()) {
            if (tile.owner == null) {
                goalResultsInclusive = 5;
            } else {
                if (!tile.owner.equals(worker.own.city)) {
                    if (worker.own.city.armor.stanceTowards(tile.owner) == DiplomaticStance.AT_WAR) {
                        goalResultsInclusive = 6;
                    } else {
                        goalResultsInclusive = 0;
                    }
                } else {
                    goalResultsInclusive = 0;
                }
            }
        } else {
            goalResultsInclusive = 0;
        }

        if (worker.hasOut) {
            // Units with an out component gain 150 for an adjacent tile when it is available;
            // otherwise they add the distance, plus distance+2 more for an unseen tile or distance
            // more for a visible but unknown tile when the owner is active. Distance 3 unseen
            // gives 3 + 5 = 8.
            if (endPosition.isAdjacentTo(worker.posComp.getPosition()) && worker.out.isAvailable()) {
                goalResultsInclusive += 150;
            } else {
                int distance = endPosition.distanceTo(worker.posComp.getPosition());
                goalResultsInclusive += distance;
                if (worker.hasOwn && worker.own.isActive()) {
                    CellGrid s = worker.own.city.status;
                    if (!s.isVisible(endPosition.x, endPosition.y)) {
                        goalResultsInclusive += distance + 2;
                    } else if (!s.isKnown(endPosition.x, endPosition.y)) {
                        goalResultsInclusive += distance;
                    }
                }
            }
        }

        // Units carried by a mobile host gain 50 when the tile is adjacent with no goal, or when
        // the goal is adjacent to the unit or shares the tile's elevation.
        if (worker.posComp.hasHost() && worker.posComp.host.hasMov) {
            Transported p = worker.posComp;
            if (movePosition == null) {
                if (endPosition.isAdjacentTo(p.getPosition())) {
                    goalResultsInclusive += 50;
                }
            } else {
                if (movePosition.isAdjacentTo(p.getPosition()) ||
                        board.elevationAt(movePosition, true) == board.elevationAt(endPosition, true)) {
                    goalResultsInclusive += 50;
                }
            }
        }

        if (worker.posComp.hasHost() && worker.posComp.host.hasCiv) {
            if (worker.hasArm && (worker.armBlueprint.healthBonus != 100 || worker.armBlueprint.strengthBonus != 100)) {
                // Fortify in Cities
                if (endPosition.isAdjacentTo(worker.posComp.getPosition())) { // fortify: good
                    goalResultsInclusive += 5;
                } else { // leave the city: bad
                    goalResultsInclusive -= 5;
                }
            } else {
                // dont fortify in cities
                if (endPosition.isAdjacentTo(worker.posComp.getPosition())) { // not left city: bad
                    goalResultsInclusive -= 5;
                } else { // leave: good
                    goalResultsInclusive += 5;
                }
            }
        }

        // The sign is flipped: a cost of 16 gives −4, so an active owner adds 16 through
        // HOVER_COST while others subtract 4.
        int layerCost = state.difference.evaluatePoint(endPosition);
        int elevationResults;
        if (layerCost >= 0) {
            elevationResults = -MathUtil.sqrt(layerCost);
        } else {
            elevationResults = MathUtil.sqrt(-layerCost);
        }
        int moveRank;
        if (worker.hasOwn && worker.own.active) {
            moveRank = (goalResultsInclusive - HOVER_COST * elevationResults);
        } else {
            moveRank = (goalResultsInclusive + elevationResults);
        }

        return moveRank;
    }

    /**
     * Rewards destinations within distance 1 of the goal path, more for tiles later along it;
     * index 0 is skipped. Index 3 at distance 1 scores 30*(6−1)−20 = 130.
     */
    public static int scoreSupport(Coordinate originPosition, Coordinate movePosition, ObjectList<Coordinate> tiles) {
        if (tiles.size == 0) {
            return 0;
        }
        int maxResult = Integer.MIN_VALUE;
        for (int tileIndex = 1, tileCount = tiles.size; tileIndex < tileCount; tileIndex++) {
            int distance = movePosition.distanceTo(tiles.get(tileIndex));
            if (distance <= 1) {
                int modScore = SUPPORT_MULTIPLIER * (tileIndex * 2 - distance) - 20;
                if (modScore > maxResult) {
                    maxResult = modScore;
                }
            }
        }
        // With no path tile nearby, including a one-tile path, the penalty grows with distance
        // from the origin: 4 squares gives −140.
        if (maxResult == Integer.MIN_VALUE) {
            maxResult = -SUPPORT_MULTIPLIER * movePosition.distanceTo(originPosition) - 20;
        }
        return maxResult;
    }
}
