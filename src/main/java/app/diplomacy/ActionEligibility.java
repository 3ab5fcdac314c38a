/*
 * Decides, for one viewing unit, whether a recorded game action passes the game's replay settings
 * and may be shown to it, returning a single boolean. A ForwardOp is first resolved against the
 * world into its underlying rule, and that rule is tested against a fixed chain of instanceof
 * checks; the first matching type decides the answer. Each branch combines three inputs: replay
 * flags read from the global game settings, the viewer's diplomatic stance toward the parties
 * involved, and the viewer's knowledge of tiles or actors. A null viewer is handled separately in
 * most branches, either passing outright or falling back to a single flag.
 */
package app.diplomacy;

import account.UserId;
import app.ai.action.ForwardOp;
import app.codec.Effect;
import app.config.Tile;
import app.error.UncheckedException;
import app.factory.SceneHost;
import app.game2.GameSettings;
import grid.Coordinate;
import app.ids.Index;
import app.model3.CellGrid;
import app.model3.DiplomaticStance;
import app.model3.Pair;
import app.model3.Unit;
import app.save.World;
import app.daemon.ManagerSetImpl;
import game.action.AddProgress;
import game.action.AdjustPoints;
import game.action.ByteAdjustEffect;
import game.action.HealBonus;
import game.action.LoyaltyShift;
import game.action.MoveOrder;
import game.action.NoOp;
import game.action.NoOpAction;
import game.action.NodePair;
import game.action.PowerAction;
import game.action.ProbabilisticBoost;
import game.action.RaidTarget;
import game.action.RandomStrike;
import game.action.RecalculateUnitsAction;
import game.action.RemoveUnit;
import game.action.ResetUnitAction;
import game.action.RetreatAction;
import game.action.SpawnPathsEffect;
import game.action.Suggestion;
import game.action.SwapEffect;
import game.action.TargetEventAction;
import game.action.TreatyResponseAction;
import game.action.WarEvent;
import game.ai.AiDifficulty;
import protocol.Rule;

/**
 * Stateless holder for the eligibility check; all of its logic is in one static method.
 */
public final class ActionEligibility {

    /**
     * Returns true as soon as any rule for the resolved action type allows it, and false if none
     * does. The world supplies pieces, actors, tiles and the turn counter. The perspective may be
     * null; each branch gives null its own treatment.
     */
    public static boolean canPerform(World w, Unit perspective, Effect action) {
        // A viewer whose position is null, or whose position isAiGame accepts, passes every action
        // before the action's type is looked at.
        if (perspective != null) {
            UserId ownerUserId = perspective.position;
            if (ownerUserId == null || AiDifficulty.isAiGame(ownerUserId)) {
                return true;
            }
        }
        // Only ForwardOp wrappers are filtered; any other Effect passes unchanged.
        if (!(action instanceof ForwardOp)) {
            return true;
        }

        // The global game service must be a ManagerSetImpl, otherwise this cast throws
        // ClassCastException; the settings flags used below are read from its first part.
        GameSettings settings = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart;
        // The delegate is resolved against this world, so the same ForwardOp can resolve
        // differently in different worlds.
        Rule delegate = ((ForwardOp) action).resolveDelegate(w);

        if (delegate instanceof MoveOrder) {
            MoveOrder move = (MoveOrder) delegate;

            // A move with an empty path and no target gives nothing to show.
            if (move.path.length == 0 && !move.hasTarget) {
                return false;
            }

            // Despite their names, canSeeOrigin becomes true when the viewer owns any tile on the
            // path, and canSeeTarget becomes true when the viewer knows any path coordinate. For a
            // null viewer both become true only when the path has at least one coordinate.
            boolean canSeeOrigin = false;
            boolean canSeeTarget = false;

            for (int i = 0; i < move.path.length; i++) {
                Coordinate coord = move.path[i];
                if (perspective == null) {
                    canSeeOrigin = true;
                    canSeeTarget = true;
                } else {
                    if (perspective.equals(w.board.getTile(coord).owner)) {
                        canSeeOrigin = true;
                    }
                    if (perspective.status.isKnownAt(coord)) {
                        canSeeTarget = true;
                    }
                }
            }

            // Battle rules are checked first, against the origin piece's owner and then the target
            // piece's owner. If neither check returns, control falls through to the plain move
            // rules below, so a battle can still pass as a move.
            if (move.hasTarget) {
                if (perspective == null) {
                    return settings.replayPersonalBattles;
                }
                if (w.getPieceById(move.origin).hasOwn) {
                    Unit ownerActor = w.getPieceById(move.origin).own.city;
                    if (ownerActor != null) {
                        if (perspective.equals(ownerActor)) {
                            if (settings.replayPersonalBattles) {
                                return true;
                            }
                        } else {
                            // In this branch only ALLIANCE and PROTECTORATE count as related;
                            // PROTECTOR and any other non-war stance fall into the last group,
                            // which needs replayOtherBattles and a known path coordinate.
                            DiplomaticStance rel = perspective.armor.relationTo(ownerActor);
                            if (rel == DiplomaticStance.ALLIANCE || rel == DiplomaticStance.PROTECTORATE) {
                                if (settings.replayRelatedBattles) {
                                    return true;
                                }
                            } else if (rel == DiplomaticStance.AT_WAR) {
                                if (settings.replayEnemyBattles && (canSeeOrigin || canSeeTarget)) {
                                    return true;
                                }
                            } else if (settings.replayOtherBattles && canSeeTarget) {
                                return true;
                            }
                        }
                    } else {
                        if (settings.replayOtherBattles && canSeeTarget) {
                            return true;
                        }
                    }
                }
                // The target side repeats the origin-side rules, so an attack on the viewer's own
                // piece can pass through replayPersonalBattles even when the attacker is a
                // stranger.
                unit.Unit target = move.findTarget(w);
                if (target != null && target.hasOwn) {
                    Unit targetOwner = target.own.city;
                    if (targetOwner != null) {
                        if (perspective.equals(targetOwner)) {
                            if (settings.replayPersonalBattles) {
                                return true;
                            }
                        } else {
                            DiplomaticStance rel = perspective.armor.relationTo(targetOwner);
                            if (rel == DiplomaticStance.ALLIANCE || rel == DiplomaticStance.PROTECTORATE) {
                                if (settings.replayRelatedBattles) {
                                    return true;
                                }
                            } else if (rel == DiplomaticStance.AT_WAR) {
                                if (settings.replayEnemyBattles && (canSeeOrigin || canSeeTarget)) {
                                    return true;
                                }
                            } else if (settings.replayOtherBattles && canSeeTarget) {
                                return true;
                            }
                        }
                    } else {
                        if (settings.replayOtherBattles && canSeeTarget) {
                            return true;
                        }
                    }
                }
            }

            // A move from a piece with no owner record passes no move rule and ends at the final
            // false.
            if (w.getPieceById(move.origin).hasOwn) {
                // A null viewer reaching this point has a move without a target, since targeted
                // moves already returned.
                if (perspective == null) {
                    return settings.replayPersonalMoves;
                }
                Unit fromOwner = w.getPieceById(move.origin).own.city;
                if (fromOwner != null) {
                    if (perspective.equals(fromOwner)) {
                        if (settings.replayPersonalMoves) {
                            return true;
                        }
                        // With personal moves off, the viewer's own move can still pass as a
                        // personal battle when it ends on a weak hostile slot. Example: a path of
                        // three coordinates ending on a tile whose active slot has arm level 1 and
                        // an owner city at war with the viewer returns true. Arm level 2, or a
                        // path of one coordinate, does not.
                        if (settings.replayPersonalBattles && move.path != null && move.path.length >= 2) {
                            Coordinate lastInPath = move.path[move.path.length - 1];
                            Tile finalTile = w.board.getTile(lastInPath);
                            if (finalTile != null && finalTile.hasActiveSlot() && finalTile.findActiveSlot().hasArm && finalTile.findActiveSlot().arm.level <= 1 && finalTile.findActiveSlot().hasOwn && (!finalTile.findActiveSlot().own.hasCity() || perspective.armor.relationTo(finalTile.findActiveSlot().own.city) == DiplomaticStance.AT_WAR)) {
                                return true;
                            }
                        }
                    } else {
                        DiplomaticStance rel = perspective.armor.relationTo(fromOwner);
                        if (rel == DiplomaticStance.ALLIANCE || rel == DiplomaticStance.PROTECTORATE) {
                            if (settings.replayRelatedMoves) {
                                return true;
                            }
                        } else if (rel == DiplomaticStance.AT_WAR) {
                            // Against an enemy, intrusion needs the viewer to own a tile on the
                            // path, while enemy moves need a known path coordinate; either one is
                            // enough.
                            if (settings.replayEnemyIntrusion && canSeeOrigin) {
                                return true;
                            }
                            if (settings.replayEnemyMoves && canSeeTarget) {
                                return true;
                            }
                        } else if (settings.replayOtherMoves && canSeeTarget) {
                            return true;
                        }
                    }
                } else {
                    if (settings.replayOtherMoves && canSeeTarget) {
                        return true;
                    }
                }
            }
            return false;
        }

        // Only the city that owns the target piece sees this action. A null viewer skips the owner
        // test and uses the personal-moves flag directly.
        if (delegate instanceof PowerAction) {
            PowerAction power = (PowerAction) delegate;
            unit.Unit target = w.getPieceById(power.target);
            if (perspective != null && !perspective.equals(target.own.city)) {
                return false;
            }
            return settings.replayPersonalMoves;
        }

        // The two sides of a new war are looked up as actors.
        if (delegate instanceof WarEvent) {
            WarEvent war = (WarEvent) delegate;

            Unit aggr = w.getActorById(war.sideA);
            Unit def = w.getActorById(war.sideB);
            // Either side of the war, or a null viewer, passes on the personal flag alone. If that
            // flag is off, a side still goes through the tiers below using its stance toward the
            // other side.
            if ((perspective == null || perspective.equals(aggr) || perspective.equals(def)) && settings.replayPersonalDiploWarNew) {
                return true;
            }
            if (perspective == null) {
                return false;
            }
            CellGrid status = perspective.status;
            // A stance stays null when the viewer is that side, and a null stance matches none of
            // the comparisons below.
            DiplomaticStance aggrRel = null;
            DiplomaticStance defRel = null;
            if (!perspective.equals(aggr)) {
                aggrRel = perspective.armor.relationTo(aggr);
            }
            if (!perspective.equals(def)) {
                defRel = perspective.armor.relationTo(def);
            }

            boolean canKnowAggr = false;
            boolean canKnowDef = false;

            // Tiers are tried in order: enemy, related, other. Once a tier applies and its flag is
            // on, its answer is final. Example: the viewer is at war with the aggressor and allied
            // with the defender, the enemy flag is on, the aggressor's room is allowed and the
            // defender's is not; the result is false and the related flag is never read.
            if ((aggrRel == DiplomaticStance.AT_WAR || defRel == DiplomaticStance.AT_WAR) && settings.replayEnemyDiploWarNew) {
                if (status.isRoomAllowed(aggr)) {
                    canKnowAggr = true;
                }
                if (status.isRoomAllowed(def)) {
                    canKnowDef = true;
                }
                return canKnowAggr && canKnowDef;
            }

            // Unlike the move branch, PROTECTOR counts as related here, alongside ALLIANCE and
            // PROTECTORATE.
            if (aggrRel == DiplomaticStance.ALLIANCE || aggrRel == DiplomaticStance.PROTECTOR || aggrRel == DiplomaticStance.PROTECTORATE || defRel == DiplomaticStance.ALLIANCE || defRel == DiplomaticStance.PROTECTOR || defRel == DiplomaticStance.PROTECTORATE) {
                if (settings.replayRelatedDiploWarNew) {
                    if (status.isRoomAllowed(aggr)) {
                        canKnowAggr = true;
                    }
                    if (status.isRoomAllowed(def)) {
                        canKnowDef = true;
                    }
                    return canKnowAggr && canKnowDef;
                }
            }
            // Reached by viewers with no qualifying stance, and also by related viewers whose
            // related flag is off.
            if (settings.replayOtherDiploWarNew) {
                if (status.isRoomAllowed(aggr)) {
                    canKnowAggr = true;
                }
                if (status.isRoomAllowed(def)) {
                    canKnowDef = true;
                }
                return canKnowAggr && canKnowDef;
            }
            return false;
        }

        // Only one of the two swapped actors, or a null viewer, can pass, and then only when the
        // personal other-diplomacy flag is on.
        if (delegate instanceof SwapEffect) {
            SwapEffect swap = (SwapEffect) delegate;
            Unit first = w.getActorById(swap.first);
            Unit second = w.getActorById(swap.second);
            if (perspective != null && (!perspective.equals(first) && !perspective.equals(second))) {
                return false;
            }
            return settings.replayPersonalDiploOther;
        }

        if (delegate instanceof TreatyResponseAction) {
            TreatyResponseAction response = (TreatyResponseAction) delegate;
            // The answer rests on the stored treaty, which gives the proposer, the recipient and
            // the topic; a missing treaty or topic yields false.
            Pair.RemoteEvent r = response.findTreaty(w);

            if (r == null) {
                return false;
            }
            Unit proposer = r.unit;
            Unit recipient = r.target;

            Pair.RemoteEvent.RemoteEventKind topic = r.kind;
            if (topic == null) {
                return false;
            }
            boolean checkReach = response.checkReach;

            // topics are grouped by their declaration order
            if (perspective == null) {
                // For a null viewer, ordinals 0 to 9 and 14 follow checkReach, ordinals 10 to 13
                // never pass, and any other ordinal throws UncheckedException.
                switch (topic.ordinal()) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        return checkReach;
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        return false;
                    case 14:
                        return checkReach;
                    default:
                        throw new UncheckedException("Topic not implemented: " + topic);
                }
            }

            // The proposer is judged by its personal flags for each ordinal group. Ordinal 14
            // passes when either the personal new-war flag or the personal other-diplomacy flag is
            // on.
            if (perspective.equals(proposer)) {
                switch (topic.ordinal()) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        return settings.replayPersonalDiploOther;
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        return settings.replayPersonalExchange;
                    case 14:
                        return settings.replayPersonalDiploWarNew || settings.replayPersonalDiploOther;
                    default:
                        throw new UncheckedException("Topic not implemented: " + topic);
                }
            }

            // For a viewer who is not the proposer, joining a war needs checkReach, then the same
            // tiers as a new war, extended to three parties.
            if (topic == Pair.RemoteEvent.RemoteEventKind.JOIN_WAR) {
                if (!checkReach) {
                    return false;
                }
                // The third party is taken from the treaty's layout room.
                Unit thirdParty = r.layout.room;
                if ((perspective.equals(proposer) || perspective.equals(recipient) || perspective.equals(thirdParty)) && settings.replayPersonalDiploWarNew) {
                    return true;
                }

                CellGrid status = perspective.status;
                DiplomaticStance aggrRel = null;
                DiplomaticStance defRel = null;
                // Stance is measured toward the recipient and the third party only, but every tier
                // also needs the proposer's room to be allowed. All three rooms must pass for
                // true.
                if (!perspective.equals(recipient)) {
                    aggrRel = perspective.armor.relationTo(recipient);
                }
                if (!perspective.equals(thirdParty)) {
                    defRel = perspective.armor.relationTo(thirdParty);
                }

                boolean canOwnAggr = false;
                boolean canOwnDef = false;
                boolean canOwnThird = false;

                if ((aggrRel == DiplomaticStance.AT_WAR || defRel == DiplomaticStance.AT_WAR) && settings.replayEnemyDiploWarNew) {
                    if (status.isRoomAllowed(proposer)) {
                        canOwnAggr = true;
                    }
                    if (status.isRoomAllowed(recipient)) {
                        canOwnDef = true;
                    }
                    if (status.isRoomAllowed(thirdParty)) {
                        canOwnThird = true;
                    }
                    return canOwnAggr && canOwnDef && canOwnThird;
                }

                if (aggrRel == DiplomaticStance.ALLIANCE || aggrRel == DiplomaticStance.PROTECTOR || aggrRel == DiplomaticStance.PROTECTORATE || defRel == DiplomaticStance.ALLIANCE || defRel == DiplomaticStance.PROTECTOR || defRel == DiplomaticStance.PROTECTORATE) {
                    if (settings.replayRelatedDiploWarNew) {
                        if (status.isRoomAllowed(proposer)) {
                            canOwnAggr = true;
                        }
                        if (status.isRoomAllowed(recipient)) {
                            canOwnDef = true;
                        }
                        if (status.isRoomAllowed(thirdParty)) {
                            canOwnThird = true;
                        }
                        return canOwnAggr && canOwnDef && canOwnThird;
                    }
                }
                if (settings.replayOtherDiploWarNew) {
                    if (status.isRoomAllowed(proposer)) {
                        canOwnAggr = true;
                    }
                    if (status.isRoomAllowed(recipient)) {
                        canOwnDef = true;
                    }
                    if (status.isRoomAllowed(thirdParty)) {
                        canOwnThird = true;
                    }
                    return canOwnAggr && canOwnDef && canOwnThird;
                }
                return false;
            }

            // Every other topic can pass for a non-proposer only when proposer and recipient are
            // currently at war and checkReach is set. Otherwise the result is false.
            DiplomaticStance existingRel = proposer.armor.relationTo(recipient);
            if (existingRel == DiplomaticStance.AT_WAR && checkReach) {
                switch (topic.ordinal()) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        // Ordinals 0 to 9 use the war-end flags with the same enemy, related and
                        // other tiers as above, and both proposer and recipient rooms must be
                        // allowed.
                        if ((perspective.equals(proposer) || perspective.equals(recipient)) && settings.replayPersonalDiploWarEnd) {
                            return true;
                        }

                        CellGrid status = perspective.status;
                        DiplomaticStance localPropRel = null;
                        DiplomaticStance localRecipRel = null;
                        if (!perspective.equals(proposer)) {
                            localPropRel = perspective.armor.relationTo(proposer);
                        }
                        if (!perspective.equals(recipient)) {
                            localRecipRel = perspective.armor.relationTo(recipient);
                        }

                        boolean canOwnProp = false;
                        boolean canOwnRecip = false;

                        if ((localPropRel == DiplomaticStance.AT_WAR || localRecipRel == DiplomaticStance.AT_WAR) && settings.replayEnemyDiploWarEnd) {
                            if (status.isRoomAllowed(proposer)) {
                                canOwnProp = true;
                            }
                            if (status.isRoomAllowed(recipient)) {
                                canOwnRecip = true;
                            }
                            return canOwnProp && canOwnRecip;
                        }
                        if (localPropRel == DiplomaticStance.ALLIANCE || localPropRel == DiplomaticStance.PROTECTOR || localPropRel == DiplomaticStance.PROTECTORATE || localRecipRel == DiplomaticStance.ALLIANCE || localRecipRel == DiplomaticStance.PROTECTOR || localRecipRel == DiplomaticStance.PROTECTORATE) {
                            if (settings.replayRelatedDiploWarEnd) {
                                if (status.isRoomAllowed(proposer)) {
                                    canOwnProp = true;
                                }
                                if (status.isRoomAllowed(recipient)) {
                                    canOwnRecip = true;
                                }
                                return canOwnProp && canOwnRecip;
                            }
                        }
                        if (settings.replayOtherDiploWarEnd) {
                            if (status.isRoomAllowed(proposer)) {
                                canOwnProp = true;
                            }
                            if (status.isRoomAllowed(recipient)) {
                                canOwnRecip = true;
                            }
                            return canOwnProp && canOwnRecip;
                        }
                        return false;
                    // Ordinals 10 to 13 never pass here. Any ordinal outside 0 to 13 reaches
                    // default and throws UncheckedException.
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        return false;
                    default:
                        throw new UncheckedException("Topic not implemented: " + topic);
                }
            }
            return false;
        }

        // A retreat is visible to a viewer whose status allows the target actor's room; a null
        // viewer always passes.
        if (delegate instanceof RetreatAction) {
            RetreatAction retreat = (RetreatAction) delegate;
            if (perspective != null) {
                return perspective.status.isRoomAllowed(w.getActorById(retreat.target));
            }
            return true;
        }

        // This branch and the next three show the effect only to the one actor named by its id
        // field. A null viewer never passes.
        if (delegate instanceof HealBonus) {
            HealBonus heal = (HealBonus) delegate;
            return perspective != null && perspective.equals(w.getActorById(heal.unitId));
        }

        if (delegate instanceof ProbabilisticBoost) {
            ProbabilisticBoost effect = (ProbabilisticBoost) delegate;
            return perspective != null && perspective.equals(w.getActorById(effect.unitId));
        }

        if (delegate instanceof RandomStrike) {
            RandomStrike effect = (RandomStrike) delegate;
            return perspective != null && perspective.equals(w.getActorById(effect.sourceId));
        }

        if (delegate instanceof TargetEventAction) {
            TargetEventAction pair = (TargetEventAction) delegate;

            return perspective != null && perspective.equals(w.getActorById(pair.source));
        }

        // Only the target actor sees a loyalty shift.
        if (delegate instanceof LoyaltyShift) {
            LoyaltyShift effect = (LoyaltyShift) delegate;
            return perspective != null && perspective.equals(w.getActorById(effect.target));
        }

        // The answer is the owning city's equals against the viewer. A piece with no owner record
        // or no city never passes.
        if (delegate instanceof RemoveUnit) {
            RemoveUnit removeUnit = (RemoveUnit) delegate;
            unit.Unit unit = w.getPieceById(removeUnit.unit);
            if (unit.hasOwn && unit.own.hasCity()) {
                return unit.own.city.equals(perspective);
            }
            return false;
        }

        // A null viewer passes. Otherwise the viewer passes if it is the city owning the raiding
        // piece, or the optional target actor when one is set.
        if (delegate instanceof RaidTarget) {
            RaidTarget effect = (RaidTarget) delegate;
            if (perspective == null) {
                return true;
            }
            unit.Unit unit = w.getPieceById(effect.unit);
            Unit target = null;
            Index targetUnit = effect.targetUnit;
            if (targetUnit != null) {
                target = w.getActorById(targetUnit);
            }
            if (perspective.equals(unit.own.city)) {
                return true;
            }
            return target != null && target.equals(perspective);
        }

        // Only the city owning the progressed piece passes; a null viewer does not.
        if (delegate instanceof AddProgress) {
            AddProgress progress = (AddProgress) delegate;
            return perspective != null && perspective.equals(w.getPieceById(progress.unit).own.city);
        }

        if (delegate instanceof NoOpAction) {
            return true;
        }

        // The answer depends only on the board's slots and not on the viewer.
        if (delegate instanceof Suggestion) {
            return w.board.slots.allowsSuggestion(w, true);
        }

        if (delegate instanceof NoOp) {
            // Passes only on turns of at least 10 that are multiples of 6. Example: turn 12
            // passes, turn 6 fails for being under 10, and turn 15 fails because 15 % 6 is 3.
            long tick = w.defaultChannel.turn;
            if (tick < 10 || (tick % 6 != 0)) {
                return false;
            }
            return true;
        }

        // Only the actor referenced by the reset passes.
        if (delegate instanceof ResetUnitAction) {
            ResetUnitAction reset = (ResetUnitAction) delegate;
            if (perspective == null || !perspective.equals(w.getActorById(reset.unitRef))) {
                return false;
            }
            return true;
        }

        // Passes for any non-null viewer whose active field is set.
        if (delegate instanceof RecalculateUnitsAction) {
            if (perspective == null || !perspective.active) {
                return false;
            }
            return true;
        }

        // Needs the weather flag and a non-zero amount; the viewer plays no part.
        if (delegate instanceof ByteAdjustEffect) {
            return settings.replayWeather && ((ByteAdjustEffect) delegate).amount != 0;
        }

        if (delegate instanceof SpawnPathsEffect) {
            if (!settings.replayWeather) {
                return false;
            }
            SpawnPathsEffect effect = (SpawnPathsEffect) delegate;
            if (perspective == null) {
                // For a null viewer, any target at all is enough.
                return effect.targets.size > 0;
            }
            CellGrid status = perspective.status;
            // The first target the viewer either knows or owns decides true; an empty target list
            // falls through to false.
            for (int i = 0; i < effect.targets.size; i++) {
                Coordinate coord = effect.targets.get(i);
                if (status.isKnownAt(coord)) {
                    return true;
                }
                if (perspective.equals(w.board.getTile(coord).owner)) {
                    return true;
                }
            }
            return false;
        }

        if (delegate instanceof AdjustPoints) {
            // Needs the drought flag and a non-zero point change, for every viewer alike.
            return settings.replayDrought && ((AdjustPoints) delegate).points != 0;
        }

        if (delegate instanceof NodePair) {
            return true;
        }

        // Any resolved type not matched above is never shown.
        return false;
    }

}
