/*
 * Stores a diplomatic proposal between two empires as references and integers, scores proposal
 * topics for AI evaluation, and turns the stored proposal into a TreatyAction rule. The static
 * scoring methods pick a value from the GameConfig weights. The choice depends on the current
 * stance between the two empires and on which empire is the subject being scored. prepare resolves
 * the empire, subject, project and piece references against the World and applies the treaty at
 * once, so execute has nothing left to do. createResult resolves the same references, rejects
 * proposals that fail its checks, and copies the result into a new TreatyAction.
 */
package app.ai.action;

import app.codec.Effect;
import app.config.GameConfig;
import unit.Unit;
import app.ids.Index;
import app.model3.DiplomaticStance;
import app.model3.Pair;
import app.model3.Project;
import app.save.World;
import app.store2.ObjectList;
import app.usage.Subject;
import game.action.TreatyAction;
import protocol.Rule;
import search.AStarPathfinder;
import app.error.UncheckedException;

public final class DiplomaticTopicEffect extends Effect {

    /**
     * Shared serializer that writes and reads the fields below in a fixed order.
     */
    public final static DiplomaticTopicEffectSerializer SERIALIZER = new DiplomaticTopicEffectSerializer();

    /**
     * Ids for the new record on each side; createResult refuses when the first empire already
     * holds firstRef or the second empire already holds secondRef.
     */
    public Index firstRef;
    public Index secondRef;
    public Index firstEmpireRef;
    public Index secondEmpireRef;
    public Pair.RemoteEvent.RemoteEventKind topic;
    public Index subjectRef;
    /**
     * Offered amount; createResult rejects negatives and checks it against the first empire's
     * health of the offered subject.
     */
    public int minimumStrength;
    public Index secondSubjectRef;
    /**
     * Demanded amount; createResult rejects negatives.
     */
    public int level;
    public Index firstSlotRef;
    public Index secondSlotRef;
    public Index thirdEmpireRef;
    public Index detailRef;
    /**
     * The three weights are passed on unchanged as relationCostA, relationCostB and fortusChange.
     */
    public int firstWeight;
    public int secondWeight;
    public int thirdWeight;

    public DiplomaticTopicEffect() {
        // The no-argument form gives value 0L; the serializer uses it, so every read effect
        // carries 0L.
        super(0L);
    }

    public DiplomaticTopicEffect(long value) {
        super(value);
    }

    /**
     * Scores the topic from the source empire's side, with no third party.
     */
    public static int scoreForFirstParty(World world, app.model3.Unit sourceEmpire, app.model3.Unit targetEmpire, Pair.RemoteEvent.RemoteEventKind topic) {
        return computeTopicScore(world, sourceEmpire, targetEmpire, topic, null, sourceEmpire);
    }

    /**
     * Scores the topic from the target empire's side, with no third party.
     */
    public static int scoreForSecondParty(World world, app.model3.Unit sourceEmpire, app.model3.Unit targetEmpire, Pair.RemoteEvent.RemoteEventKind topic) {
        return computeTopicScore(world, sourceEmpire, targetEmpire, topic, null, targetEmpire);
    }

    /**
     * Returns 0 when subjectEmpire or topic is null. Otherwise the score depends on the current
     * stance and on whether the subject is the source, the target or the third party.
     */
    public static int computeTopicScore(World world, app.model3.Unit sourceEmpire, app.model3.Unit targetEmpire, Pair.RemoteEvent.RemoteEventKind topic, app.model3.Unit thirdPartyEmpire,
                                        app.model3.Unit subjectEmpire) {
        int result = 0;
        if (subjectEmpire != null) {
            GameConfig weights = world.board.zones;
            // If either empire is null the stance counts as NEUTRAL.
            DiplomaticStance stance = sourceEmpire == null || targetEmpire == null ? DiplomaticStance.NEUTRAL : sourceEmpire.armor.getStanceTowards(targetEmpire);
            if (topic != null) {
                // cases follow the declaration order of the topics
                switch (topic.ordinal()) {
                    // A stance that is not cooperative, or is AT_PEACE, scores base + relation
                    // count × relation weight. Being at peace then subtracts createPeaceTreaty. For
                    // example, base 10, 3 relations, weight 2 and at peace with a weight of 5
                    // gives 10 + 6 − 5 = 11.
                    case 0:
                        // An empire that is already allied scores 0 for this topic.
                        if (stance != DiplomaticStance.ALLIANCE) {
                            if (!stance.cooperative || stance == DiplomaticStance.AT_PEACE) {
                                if (sourceEmpire.equals(subjectEmpire)) {
                                    return weights.createAlliance + sourceEmpire.armor.countAlliedEnemies(targetEmpire)
                                           * weights.createAllianceEnemiesModifier - (stance == DiplomaticStance.AT_PEACE ? weights.createPeaceTreaty : 0);
                                } else if (targetEmpire.equals(subjectEmpire)) {
                                    return weights.createAlliance + targetEmpire.armor.countAlliedEnemies(sourceEmpire)
                                           * weights.createAllianceEnemiesModifier - (stance == DiplomaticStance.AT_PEACE ? weights.createPeaceTreaty : 0);
                                }
                            } else {
                                // Cooperative stances other than AT_PEACE use the cost of leaving
                                // the current relation: relationCostA when the source is the
                                // subject, and relationCostB otherwise.
                                if (sourceEmpire.equals(subjectEmpire)) {
                                    return RelationCostAction.relationCostA(world, sourceEmpire, targetEmpire);
                                } else {
                                    return RelationCostAction.relationCostB(world, sourceEmpire, targetEmpire);
                                }
                            }
                        }
                        // Reached when the empires are already allied, or when the stance is
                        // hostile and the subject is neither party.
                        return result;
                    // Other cooperative stances score as the cost of leaving that relation.
                    // Hostile stances cost createPeaceTreaty, whichever party is the subject.
                    case 1:
                        if (stance != DiplomaticStance.AT_PEACE) {
                            if (stance.cooperative) {
                                if (sourceEmpire.equals(subjectEmpire)) {
                                    return RelationCostAction.relationCostA(world, sourceEmpire, targetEmpire);
                                } else {
                                    return RelationCostAction.relationCostB(world, sourceEmpire, targetEmpire);
                                }
                            } else {
                                if (sourceEmpire.equals(subjectEmpire)) {
                                    return weights.createPeaceTreaty;
                                } else if (targetEmpire.equals(subjectEmpire)) {
                                    return weights.createPeaceTreaty;
                                }
                            }
                        }
                        return result;
                    // If the empires are not already a PROTECTORATE, a hostile stance scores
                    // becomeProtector when the source is the subject. When the target is the
                    // subject it scores capitalProtectorateWeight if that empire's armor reports a
                    // capital, and becomeProtectorate if not.
                    case 2:
                        if (stance != DiplomaticStance.PROTECTORATE) {
                            if (stance.cooperative) {
                                if (sourceEmpire.equals(subjectEmpire)) {
                                    return RelationCostAction.relationCostA(world, sourceEmpire, targetEmpire);
                                } else {
                                    return RelationCostAction.relationCostB(world, sourceEmpire, targetEmpire);
                                }
                            } else {
                                if (sourceEmpire.equals(subjectEmpire)) {
                                    return weights.becomeProtector;
                                } else if (targetEmpire.equals(subjectEmpire)) {
                                    if (subjectEmpire.armor.isCapital()) {
                                        return weights.capitalProtectorateWeight;
                                    } else {
                                        return weights.becomeProtectorate;
                                    }
                                }
                            }
                        }
                        return result;
                    // Mirrors case 2 with the roles swapped: the source takes the protectorate
                    // weights and the target takes becomeProtector.
                    case 3:
                        if (stance != DiplomaticStance.PROTECTOR) {
                            if (stance.cooperative) {
                                if (sourceEmpire.equals(subjectEmpire)) {
                                    return RelationCostAction.relationCostA(world, sourceEmpire, targetEmpire);
                                } else {
                                    return RelationCostAction.relationCostB(world, sourceEmpire, targetEmpire);
                                }
                            } else {
                                if (sourceEmpire.equals(subjectEmpire)) {
                                    if (subjectEmpire.armor.isCapital()) {
                                        return weights.capitalProtectorateWeight;
                                    } else {
                                        return weights.becomeProtectorate;
                                    }
                                } else if (targetEmpire.equals(subjectEmpire)) {
                                    return weights.becomeProtector;
                                }
                            }
                        }
                        return result;
                    // These topics score only cooperative stances, using the leave cost; every
                    // other stance scores 0.
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        if (stance.cooperative) {
                            if (sourceEmpire.equals(subjectEmpire)) {
                                return RelationCostAction.relationCostA(world, sourceEmpire, targetEmpire);
                            } else {
                                return RelationCostAction.relationCostB(world, sourceEmpire, targetEmpire);
                            }
                        }
                        return result;
                    // These topics always score 0, whatever the stance or subject.
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        return 0;
                    // A target subject scores declareWar plus declareWarEnemiesModifier for each
                    // empire the third party is at war with, so 20 + 3 × 2 wars = 26. A
                    // third-party subject scores declaredWarUpon. Unless the target is the
                    // subject, this needs a non-null third party.
                    case 14:
                        if (targetEmpire.equals(subjectEmpire)) {
                            int warCount = thirdPartyEmpire.armor.countWithStance(DiplomaticStance.AT_WAR);
                            return weights.declareWar + weights.declareWarEnemiesModifier * warCount;
                        } else if (thirdPartyEmpire.equals(subjectEmpire)) {
                            return weights.declaredWarUpon;
                        }
                        return result;
                    default:
                        // Any ordinal past 14 throws, naming the topic.
                        throw new UncheckedException("Topic not implemented: " + topic);
                }
            }
        }
        return result;
    }

    @Override
    public int getType() {
        // Fixed type code for this kind of effect.
        return 501;
    }

    @Override
    public void prepare(World world) {
        // Optional references map to null when their id is null; the two empire ids are looked up
        // directly.
        Index key = firstRef;
        Index peer = secondRef;
        app.model3.Unit firstEmpire = world.getActorById(firstEmpireRef);
        app.model3.Unit secondEmpire = world.getActorById(secondEmpireRef);
        Pair.RemoteEvent.RemoteEventKind topic = this.topic;
        Subject subject = subjectRef == null ? null : world.getSubjectById(subjectRef);
        Subject subjectDemand = secondSubjectRef == null ? null : world.getSubjectById(secondSubjectRef);
        int amount = minimumStrength;
        int amountDemand = level;
        Project firstSlot = firstSlotRef == null ? null : world.getProjectById(firstSlotRef);
        Project secondSlot = secondSlotRef == null ? null : world.getProjectById(secondSlotRef);
        app.model3.Unit empireTarget = thirdEmpireRef == null ? null : world.getActorById(thirdEmpireRef);
        Unit subjectTarget = detailRef == null ? null : world.getPieceById(detailRef);
        int relationCostA = firstWeight;
        int relationCostB = secondWeight;
        int fortusChange = thirdWeight;
        // The whole state change happens here during prepare.
        TreatyAction.applyTreaty(world, key, peer, firstEmpire, secondEmpire, topic, subject, amount, subjectDemand, amountDemand, firstSlot,
                secondSlot, empireTarget, subjectTarget, relationCostA, relationCostB, fortusChange);
    }

    /**
     * Does nothing, because prepare has already applied the treaty.
     */
    @Override
    public void execute(World world) {

    }

    @Override
    public Rule createResult(app.model3.Unit sourceEmpire, World world, AStarPathfinder pathfinder, ObjectList evalRules) {
        Index key = firstRef;
        Index peer = secondRef;
        app.model3.Unit firstEmpire = world.getActorById(firstEmpireRef);
        app.model3.Unit secondEmpire = world.getActorById(secondEmpireRef);
        Pair.RemoteEvent.RemoteEventKind topic = this.topic;
        Subject subject = subjectRef == null ? null : world.getSubjectById(subjectRef);
        int amount = minimumStrength;
        Subject subjectDemand = secondSubjectRef == null ? null : world.getSubjectById(secondSubjectRef);
        int amountDemand = level;
        Project firstSlot = firstSlotRef == null ? null : world.getProjectById(firstSlotRef);
        Project secondSlot = secondSlotRef == null ? null : world.getProjectById(secondSlotRef);
        app.model3.Unit thirdEmpire = thirdEmpireRef == null ? null : world.getActorById(thirdEmpireRef);
        Unit detail = detailRef == null ? null : world.getPieceById(detailRef);
        int relationCostA = firstWeight;
        int relationCostB = secondWeight;
        int fortusChange = thirdWeight;
        // The caller must be the proposing empire, both empires must resolve and be active and be
        // distinct, and a topic must be set.
        if (!sourceEmpire.equals(firstEmpire) || firstEmpire == null || !firstEmpire.active || secondEmpire == null || !secondEmpire.active || firstEmpire.equals(secondEmpire)
            || topic == null) {
            return null;
        } else if (topic.expectsReply && !world.options.diplomacyEnabled()) {
            return null;
        } else if (topic.expectsReply && firstEmpire.weapon.hasRequest(world.defaultChannel.turn, secondEmpire)) {
            return null;
        } else if (amount < 0 || amount != 0 && (topic != Pair.RemoteEvent.RemoteEventKind.SUPPORT_OFFER && firstEmpire.getHealth(subject) < amount
                                                  || topic == Pair.RemoteEvent.RemoteEventKind.SUPPORT_OFFER && firstEmpire.getHealth(subject) <= 0)) {
            return null;
        } else if (amountDemand < 0 || (!world.options.researchEnabled && (topic == Pair.RemoteEvent.RemoteEventKind.SUPPORT_OFFER || topic == Pair.RemoteEvent.RemoteEventKind.SUPPORT_QUERY
                                                                        || topic == Pair.RemoteEvent.RemoteEventKind.TRADE_CALL || topic == Pair.RemoteEvent.RemoteEventKind.TRADE_SELL))) {
            return null;
        } else if (!firstEmpire.status.isRoomAllowed(secondEmpire)) {
            return null;
        } else if (firstEmpire.weapon.findById(key) != null || secondEmpire.weapon.findById(peer) != null) {
            return null;
        }
        // The ids are taken back from the resolved objects. A reference that did not resolve
        // therefore ends up null in the rule, even when its stored id was set.
        TreatyAction resulter = new TreatyAction();
        resulter.firstRef = key;
        resulter.secondRef = peer;
        resulter.firstPlayerRef = firstEmpire.id;
        resulter.secondPlayerRef = secondEmpire.id;
        resulter.treatyType = topic;
        resulter.offerRef = subject == null ? null : subject.key;
        resulter.offerAmount = amount;
        resulter.counterRef = subjectDemand == null ? null : subjectDemand.key;
        resulter.counterAmount = amountDemand;
        resulter.extraRef1 = firstSlot == null ? null : firstSlot.id;
        resulter.extraRef2 = secondSlot == null ? null : secondSlot.id;
        resulter.extraRef3 = thirdEmpire == null ? null : thirdEmpire.id;
        resulter.optionalRef = detail == null ? null : detail.id;
        resulter.extraValue1 = relationCostA;
        resulter.extraValue2 = relationCostB;
        resulter.extraValue3 = fortusChange;
        return resulter;
    }
}
