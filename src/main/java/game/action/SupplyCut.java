/*
 * An empire pays a cost and grows every city it owns, applied in prepare through the static
 * execute; the instance execute does nothing. computeCost sums a per-city value for the empire's
 * cities and takes 36% of it. The static execute subtracts that cost from health, stores the
 * current turn in effectEnd, raises each owned city's share and then resets two cached values to
 * -1. The Codec carries only the empire index.
 */
package game.action;

import app.city.City;
import protocol.Rule;
import app.error.IoException;
import app.save.World;
import app.ids.Index;
import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import app.loader.Serializer;
import unit.Unit;

public final class SupplyCut extends Rule {
    public static final Codec SERIALIZER = new Codec();
    public Index empireId;

    /**
     * Pays the cost and grows each of the empire's cities by 10%, at least by 1.
     */
    public static void execute(World world, app.model3.Unit empire) {
        // The cost is taken from the cities as they are before the growth below.
        empire.setHealth(empire.health - computeCost(world, empire));
        empire.effectEnd = world.defaultChannel.turn;
        for (int i = 0; i < world.getPieceCount(); i++) {
            Unit unit = world.getPieceAt(i);
            // Unlike computeCost, ownership here is checked by comparing own.city with the empire,
            // and null pieces are skipped.
            if (unit != null && unit.hasOwn && unit.hasCiv && empire.equals(unit.own.city)) {
                City city = unit.civ;
                int size = city.share;
                // Example: share 25 grows by 25 * 10 / 100 = 2 to 27, and share 5 grows by the
                // minimum of 1 to 6.
                int growth = size * 10 / 100;
                if (growth <= 0) {
                    growth = 1;
                }
                city.updateShare(null, size + growth);
            }
        }
        // Both cached values are reset to -1 after the shares change, so no value from before the
        // growth is kept.
        empire.cachedFriendCount = -1;
        world.board.cachedSize = -1;
    }

    /**
     * Cost is 36% of the summed population of the empire's cities, counting each city as at least 1.
     */
    public static int computeCost(World world, app.model3.Unit empire) {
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
        // 6 * 6 is 36. A total of 10 costs 360 / 100 = 3 after truncation, and a total of 2 or
        // less costs nothing.
        return total * 6 * 6 / 100;
    }

    @Override
    public final void prepare(World world) {
        execute(world, world.getActorById(empireId));
    }

    @Override
    public final void execute(World world) {}

    @Override
    public final int getTypeId() {
        return 311;
    }

    public static final class Codec extends Serializer {
        @Override
        public final Object readObject(LookaheadReader reader, int version) {
            SupplyCut action = new SupplyCut();
            action.empireId = Index.serializer.read(reader);
            return action;
        }

        @Override
        public final void writeObject(ControlWriter writer, Object o) throws IoException {
            SupplyCut action = (SupplyCut) o;
            Index.serializer.write(writer, action.empireId);
        }

        @Override
        public final int version() {
            return 1;
        }
    }
}
