/*
 * Charges an empire a cost derived from its cities, then marks a cooldown and adds a bonus, all in
 * prepare; execute does nothing. computeCost walks every piece and sums a per-city value for each
 * city the empire owns. prepare subtracts that sum from the empire's health, stores the current
 * turn in cooldownEnd and calls addBonus with 10. The Codec carries only the empire index.
 */
package game.action;

import protocol.Rule;
import app.error.IoException;
import app.save.World;
import app.ids.Index;
import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import app.loader.Serializer;
import unit.Unit;

public final class CollateralDamage extends Rule {
    public static final Codec SERIALIZER = new Codec();
    public Index empireId;

    /**
     * Cost is 30% of the summed population of the empire's cities, counting each city as at least 1.
     */
    public static int computeCost(World world, app.model3.Unit empire) {
        // Example: cities whose computeBonus gives 4, 0 and 7 count as 4 + 1 + 7 = 12, and 12 * 30
        // / 100 gives 3 after integer division.
        int total = 0;
        for (int i = 0; i < world.getPieceCount(); i++) {
            Unit unit = world.getPieceAt(i);
            if (unit.hasCiv && unit.hasOwn && unit.own.isOwnedBy(empire)) {
                int population = unit.civ.computeBonus(world, null, null);
                if (population < 1) {
                    population = 1;
                }
                total += population;
            }
        }
        // Multiplying before dividing keeps precision. The division truncates, so a total of 3 or
        // less costs nothing (3 * 30 / 100 = 0).
        return total * 30 / 100;
    }

    @Override
    public final void prepare(World world) {
        app.model3.Unit empire = world.getActorById(empireId);
        // The cost is computed from the cities as they are before cooldownEnd and the bonus
        // change.
        empire.setHealth(empire.health - computeCost(world, empire));
        empire.cooldownEnd = world.defaultChannel.turn;
        empire.addBonus(world, 10);
    }

    @Override
    public final void execute(World world) {}

    @Override
    public final int getTypeId() {
        return 310;
    }

    public static final class Codec extends Serializer {
        @Override
        public final Object readObject(LookaheadReader reader, int version) {
            CollateralDamage action = new CollateralDamage();
            action.empireId = Index.serializer.read(reader);
            return action;
        }

        @Override
        public final void writeObject(ControlWriter writer, Object o) throws IoException {
            CollateralDamage action = (CollateralDamage) o;
            Index.serializer.write(writer, action.empireId);
        }

        @Override
        public final int version() {
            return 1;
        }
    }
}
