package game.action;

import core.Action;
import app.error.IoException;
import game.Game;
import ident.Id;
import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import app.loader.Serializer;
import unit.Unit;

public final class HoldFestival extends Action {
    public static final Codec SERIALIZER = new Codec();
    public Id empireId;

    /**
     * Cost is 30% of the summed population of the empire's cities, counting each city as at least 1.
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
        return total * 30 / 100;
    }

    @Override
    public final void apply(Game game) {
        app.model3.Unit empire = game.getEmpire(empireId);
        // Gold is reduced without a prior check here, so the balance may go below zero if callers
        // do not check.
        empire.setGold(empire.gold - computeCost(game, empire));
        empire.lastFestivalTurn = game.clock.turn;
        // Festival always adds 10 loyalty and records the turn it was held.
        empire.changeLoyalty(game, 10);
    }

    @Override
    public final void applyEvent(Game game) {}

    @Override
    public final int getTypeId() {
        return 310;
    }

    public static final class Codec extends Serializer {
        @Override
        public final Object readObject(LookaheadReader reader, int version) {
            HoldFestival action = new HoldFestival();
            action.empireId = (Id) Id.SERIALIZER.read(reader);
            return action;
        }

        @Override
        public final void writeObject(ControlWriter writer, Object o) throws IoException {
            HoldFestival action = (HoldFestival) o;
            Id.SERIALIZER.write(writer, action.empireId);
        }

        @Override
        public final int version() {
            return 1;
        }
    }
}
