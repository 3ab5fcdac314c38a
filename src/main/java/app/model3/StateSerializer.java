/*
 * Saves and loads a DiplomacyState against a World, which gives each unit's id on write and maps
 * ids back to units on read. Each entry holds the unit id, the stance, the score and, from format
 * 2 on, the attacker flag. Reading data whose type id is below 2 sets every attacker flag to
 * FALSE.
 */
package app.model3;

import static java.lang.Boolean.FALSE;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.save.World;
import app.store2.KeyedCache;
import color.ContextSerializer;

public final class StateSerializer extends ContextSerializer {

    /**
     * Current format number, returned as the type id and compared with the stored type id on read.
     */
    private static final int TRANSITION_TO_2 = 2;
    /** Smallest initial capacity of each cache. */
    private static final int MIN_CAPACITY = 256;

    @Override
    public int getTypeId() {
        return TRANSITION_TO_2;
    }

    @Override
    public void writeBody(ControlWriter control, Object context,
            Object value) throws IoException {
        World world = (World) context;
        DiplomacyState diplomacy = (DiplomacyState) value;
        // The written count is the number of units the world still lists that have a relation,
        // which matches the entries written below.
        int count = 0;
        for (int i = 0; i < world.getActorCount(); i++) {
            if (diplomacy.relations.containsKey(world.getActor(i))) {
                count++;
            }
        }
        // The count goes first so the reader knows how many entries follow.
        control.writeInt(count);
        for (int i = 0; i < world.getActorCount(); i++) {
            Unit told = world.getActor(i);
            if (!diplomacy.relations.containsKey(told)) {
                // Ignore
                continue;
            }

            // Per entry the order is id, stance, score, then flag; readBody reads them in the same
            // order.
            Index.serializer.write(control, told.id);
            DiplomaticStance.serializer.write(control, diplomacy.relations.get(told));
            control.writeInt(diplomacy.scores.get(told));

            // Transition to version 2
            control.writeLimit(TRANSITION_TO_2);
            control.writeBoolean(diplomacy.attackers
                    .getOrDefault(told, FALSE));
            control.writeLimit(1);
        }
    }

    @Override
    public Object readBody(LookaheadReader control, Object context,
            int typeId) {
        World world = (World) context;
        // A fresh state, so dirty is true and the protector is found on first use.
        DiplomacyState diplomacy = new DiplomacyState();

        int relations = control.readInt();
        // Capacity is the smaller of the stored count and the world's unit count, raised to at
        // least MIN_CAPACITY; 40 entries give 256, while 1000 entries in a 600-unit world give
        // 600.
        int expected = Math.min(relations, world.getActorCount());
        int startIndex = expected < MIN_CAPACITY ? MIN_CAPACITY : expected;
        diplomacy.relations = new KeyedCache<>(startIndex);
        diplomacy.attackers = new KeyedCache<>(startIndex);
        diplomacy.scores = new KeyedCache<>(startIndex);
        // Loops over the stored count, not the capped one, so every written entry is consumed.
        for (int i = 0; i < relations; i++) {
            Index toldId = Index.serializer.read(control);
            Unit told = world.getActorById(toldId);
            DiplomaticStance relation = DiplomaticStance.serializer.read(control);
            diplomacy.relations.put(told, relation);

            int score = control.readInt();
            diplomacy.scores.put(told, score);

            // Older data has no flag, so FALSE keeps all three caches holding the same keys.
            if (typeId >= TRANSITION_TO_2) {
                diplomacy.attackers.put(told, control.readBoolean());
            } else {
                diplomacy.attackers.put(told, FALSE);
            }
        }
        return diplomacy;
    }
}
