package game.action;

import app.city.City;
import core.Action;
import app.error.IoException;
import game.Game;
import ident.Id;
import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import app.loader.Serializer;
import unit.Unit;

public final class GrowCities extends Action {
    public static final Codec SERIALIZER = new Codec();
    public Id empireId;

    /**
     * Pays the cost and grows each of the empire's cities by 10%, at least by 1.
     */
    public static void execute(Game game, app.model3.Unit empire) {
        empire.setGold(empire.gold - computeCost(game, empire));
        empire.lastGrowthTurn = game.clock.turn;
        for (int i = 0; i < game.getUnitCount(); i++) {
            Unit unit = game.getUnitAt(i);
            // Unlike computeCost, this loop skips null slots.
            if (unit != null && unit.owned && unit.isCity && empire.equals(unit.own.city)) {
                City city = unit.city;
                int size = city.size;
                // Integer growth of 10%, at least 1: size 25 grows by 2, size 5 by 1.
                int growth = size * 10 / 100;
                if (growth <= 0) {
                    growth = 1;
                }
                city.setSize(null, size + growth);
            }
        }
        // Resetting both caches to -1 forces empire and world stats to be recomputed after sizes
        // change.
        empire.statsCache = -1;
        game.world.statsCache = -1;
    }

    /**
     * Cost is 36% of the summed population of the empire's cities, counting each city as at least 1.
     */
    public static int computeCost(Game game, app.model3.Unit empire) {
        int total = 0;
        for (int i = 0; i < game.getUnitCount(); i++) {
            Unit unit = game.getUnitAt(i);
            if (unit.isCity && unit.owned && unit.own.isOwnedBy(empire)) {
                int population = unit.city.getPopulation(game, null, null);
                if (population < 1) {
                    population = 1;
                }
                total += population;
            }
        }
        return total * 6 * 6 / 100;
    }

    @Override
    public final void apply(Game game) {
        execute(game, game.getEmpire(empireId));
    }

    @Override
    public final void applyEvent(Game game) {}

    @Override
    public final int getTypeId() {
        return 311;
    }

    public static final class Codec extends Serializer {
        @Override
        public final Object readObject(LookaheadReader reader, int version) {
            GrowCities action = new GrowCities();
            action.empireId = (Id) Id.SERIALIZER.read(reader);
            return action;
        }

        @Override
        public final void writeObject(ControlWriter writer, Object o) throws IoException {
            GrowCities action = (GrowCities) o;
            Id.SERIALIZER.write(writer, action.empireId);
        }

        @Override
        public final int version() {
            return 1;
        }
    }
}
