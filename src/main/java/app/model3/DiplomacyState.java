/*
 * Keeps one unit's diplomatic standing toward other units in three caches keyed by unit: the
 * stance, whether this side attacked, and a score. Reading a stance or score for an unknown unit
 * stores a neutral, non-attacking entry with a zero score, so those lookups never return null. The
 * protector is found by scanning for a PROTECTOR stance and is cached until dirty is set again by
 * setRelation, removeActor or refresh. StateSerializer writes and rebuilds the caches.
 */
package app.model3;

import static app.model3.DiplomaticStance.AT_WAR;
import static app.model3.DiplomaticStance.NEUTRAL;
import static app.model3.DiplomaticStance.PROTECTOR;
import static java.lang.Boolean.FALSE;

import app.error.UncheckedException;
import app.save.World;
import app.store2.KeyedCache;
import markup.Translations;

public final class DiplomacyState {
    /**
     * Shared serializer used to save and load instances of this class.
     */
    public static final StateSerializer SERIALIZER = new StateSerializer();
    /** Owner of this state. */
    public Unit owner;

    /**
     * Stance toward each known unit; its keys decide which units are counted, scanned for a
     * protector and saved.
     */
    public KeyedCache<Unit, DiplomaticStance> relations;
    /**
     * True where setRelation was told this side is the attacker toward that unit.
     */
    public KeyedCache<Unit, Boolean> attackers;
    /**
     * Per-unit integer score; getScore creates a zero entry on first read.
     */
    public KeyedCache<Unit, Integer> scores;
    /**
     * Cached result of findProtector, valid only while dirty is false.
     */
    public Unit protector = null;
    /**
     * Starts true so the first findProtector call scans the relations.
     */
    public boolean dirty = true;

    /** @return Actor's relation with the {@link #owner}. */
    public DiplomaticStance getRelation(Unit actor) {
        // A null actor is rejected before any cache is touched.
        if (actor == null) {
            throw new UncheckedException("No actor specified.");
        }

        // Check if the relation exists.
        DiplomaticStance relation = relations.get(actor);
        if (relation != null) {
            return relation;
        }

        // The actor wasn't mentioned, so assume a neutral relation.
        relation = NEUTRAL;
        // The neutral default fills all three caches, keeping any stored score, so the unit later
        // counts in countRelation and is written by the serializer.
        relations.put(actor, relation);
        attackers.put(actor, FALSE);
        if (scores.get(actor) == null) {
            scores.put(actor, 0);
        }
        return relation;
    }

    /**
     * Same as getRelation, including the neutral default it stores for unknown units.
     */
    public DiplomaticStance relationTo(Unit actor) {
        return getRelation(actor);
    }

    public DiplomaticStance stanceTowards(Unit actor) {
        return getRelation(actor);
    }

    public DiplomaticStance getStance(Unit actor) {
        return getRelation(actor);
    }

    public DiplomaticStance getStanceTowards(Unit actor) {
        return getRelation(actor);
    }

    public void setStance(Unit other, DiplomaticStance relation, boolean youAreTheAttacker) {
        setRelation(other, relation, youAreTheAttacker);
    }

    public void setRelation(Unit other, DiplomaticStance relation,
            boolean youAreTheAttacker) {
        // Only stance and attacker flag change; any stored score is kept as it is.
        relations.put(other, relation);
        attackers.put(other, youAreTheAttacker);
        // Any stance change may add or remove a PROTECTOR, so the cached protector must be
        // recomputed.
        dirty = true;
    }

    public String getRelationName(Unit other) {
        DiplomaticStance relation = getRelation(other);

        // Only AT_WAR gets a role-specific label; every other stance uses its own text.
        switch (relation) {
            case NEUTRAL:
            case ALLIANCE:
            case AT_PEACE:
            case PROTECTORATE:
            case PROTECTOR:
            case CEASE_FIRE:
                return relation.toString();
            case AT_WAR:
                // If this side holds the attacker flag for the other unit the label is Attacker;
                // if the other unit's state holds it for this owner, Defender; if neither, the
                // plain war text.
                if (isAttacker(other)) {
                    return Translations.translate("Attacker[i18n]: Attacker");
                } else if (other.armor.isAttacker(owner)) {
                    return Translations.translate("Defender[i18n]: Defender");
                }
                return relation.toString();
            default:
                throw new UncheckedException("Relation not implemented: "
                        + relation);
        }
    }

    public int getScore(Unit actor) {
        Integer score = scores.get(actor);
        // A stored score, zero included, is returned with no side effects.
        if (score != null) {
            return score;
        }

        score = 0;
        // Reading a missing score also records a unit with no relation as NEUTRAL and not the
        // attacker, same as getRelation.
        if (relations.get(actor) == null) {
            relations.put(actor, NEUTRAL);
            attackers.put(actor, FALSE);
        }
        scores.put(actor, score);
        return score;
    }

    public void setScore(int score, Unit actor) {
        // Only the score cache changes, so a unit known only by score is not counted, not scanned
        // for a protector and not saved, and dirty stays as it is.
        scores.put(actor, score);
    }

    public void setDuration(int score, Unit actor) {
        setScore(score, actor);
    }

    public void setCounter(int score, Unit actor) {
        setScore(score, actor);
    }

    /** Whether the stance towards the actor is an allied one. */
    public boolean isAlly(Unit actor) {
        return getRelation(actor).allied;
    }

    public boolean isAttacker(Unit actor) {
        if (actor == null) {
            throw new UncheckedException("No actor specified.");
        }

        // Unknown units read as not the attacker and, unlike getRelation, nothing is stored.
        return attackers.getOrDefault(actor, FALSE);
    }

    /** Ends a protection pair on this side; the stance toward the partner falls back to neutral. */
    public void breakProtection(Unit partner) {
        // Only this side changes; the partner's own state keeps its stance toward this owner.
        setRelation(partner, NEUTRAL, false);
    }

    public void removeActor(Unit actor) {
        // All three caches are cleared so the unit is no longer counted, found as protector or
        // saved.
        relations.remove(actor);
        attackers.remove(actor);
        scores.remove(actor);
        dirty = true;
    }

    public boolean isSharingProtector(World world, Unit another) {
        // The check is off unless the world's cityLimit option is set; otherwise both states must
        // have a protector and the two must be equal.
        return world.options.cityLimit
                && hasProtector()
                && another.armor.hasProtector()
                && findProtector().equals(another.armor.findProtector());
    }

    public boolean hasProtector() {
        return findProtector() != null;
    }

    /** Whether this actor protects others: it holds at least one protectorate. */
    public boolean isCapital() {
        return countRelation(DiplomaticStance.PROTECTORATE) > 0;
    }

    /**
     * Counts units this owner is at war with that the given actor holds as ALLIANCE, PROTECTORATE
     * or PROTECTOR. Example: at war with B and C, actor allied with B and neutral with C, gives 1.
     * Reading the actor's stance may add neutral entries to the actor's own state.
     */
    public int countAlliedEnemies(Unit actor) {
        int alliedEnemies = 0;
        for (int i = 0; i < relations.list.size; i++) {
            Unit toldActor = relations.keyAt(i);
            if (actor.equals(toldActor)) {
                // Ignore self.
                continue;
            } else if (relations.get(toldActor) != AT_WAR) {
                // Ignore non-enemies.
                continue;
            }

            DiplomaticStance relation = actor.armor.getRelation(toldActor);
            switch (relation) {
                case ALLIANCE:
                case PROTECTORATE:
                case PROTECTOR:
                    alliedEnemies++;
                    break;
                default:
            }
        }

        return alliedEnemies;
    }

    public int countWith(DiplomaticStance searched) {
        return countRelation(searched);
    }

    public int countWithStance(DiplomaticStance searched) {
        return countRelation(searched);
    }

    public int count(DiplomaticStance searched) {
        return countRelation(searched);
    }

    /**
     * Compares by identity over every known unit, including neutral defaults stored by getRelation
     * and getScore.
     */
    public int countRelation(DiplomaticStance searched) {
        int count = 0;
        for (int i = 0; i < relations.list.size; i++) {
            Unit actor = relations.keyAt(i);
            if (relations.get(actor) == searched) {
                count++;
            }
        }
        return count;
    }

    public Unit findProtector() {
        // Scans only when dirty; the first PROTECTOR in stored order wins.
        if (dirty) {
            protector = null;
            for (int i = 0; i < relations.list.size; i++) {
                DiplomaticStance relation = relations.valueAt(i);
                if (relation != PROTECTOR) {
                    continue;
                }
                protector = relations.keyAt(i);
                break;
            }
            // Cleared even when none was found, so a null result is kept until dirty is set again.
            dirty = false;
        }
        return protector;
    }

    /** Finds the protector again from the relations, dropping the cached one. */
    public void refresh() {
        // Needed when relations is changed directly rather than through setRelation or
        // removeActor, which set dirty themselves.
        dirty = true;
        findProtector();
    }
}
