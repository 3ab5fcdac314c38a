package game.action;

import core.Action;
import app.error.IoException;
import game.Game;
import grid.Direction2;
import geo.Point;
import ident.Id;
import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import app.loader.Serializer;
import unit.Unit;
import unit.UnitType;

public final class ReplaceUnit extends Action {
    public static final Codec SERIALIZER = new Codec();
    public Id unitId;
    public Id unitTypeId;
    public Id newUnitId;

    /**
     * Removes the unit and spawns a unit of the given type with the new id at its place.
     */
    public static void replaceUnit(Game game, Unit unit, UnitType type, Id newId) {
        game.ids.reserve(newId);
        // The type records the old owner as one of its owners.
        type.owners.add(unit.own.city);
        Point point = unit.location.getPoint();
        game.removeUnit(unit);
        if (game.world.getTile(point.x, point.y).isOccupied()) {
            game.world.getTile(point.x, point.y).setOccupant(null);
        }
        Unit replacement = game.spawnUnit(newId, type, point.x, point.y);
        // A reversed replacement starts facing 180 degrees.
        if (replacement.reversed) {
            replacement.orders.facing = Direction2.DEG_180;
        }
    }

    @Override
    public final void apply(Game game) {
        replaceUnit(game, game.getUnit(unitId), game.getUnitType(unitTypeId), newUnitId);
    }

    @Override
    public final void applyEvent(Game game) {}

    @Override
    public final int getTypeId() {
        return 414;
    }

    public static final class Codec extends Serializer {
        @Override
        public final Object readObject(LookaheadReader reader, int version) {
            ReplaceUnit action = new ReplaceUnit();
            Serializer ids = Id.SERIALIZER;
            action.unitId = (Id) ids.read(reader);
            action.unitTypeId = (Id) ids.read(reader);
            action.newUnitId = (Id) ids.read(reader);
            return action;
        }

        @Override
        public final void writeObject(ControlWriter writer, Object o) throws IoException {
            ReplaceUnit action = (ReplaceUnit) o;
            Serializer ids = Id.SERIALIZER;
            ids.serialize(writer, action.unitId);
            ids.serialize(writer, action.unitTypeId);
            ids.serialize(writer, action.newUnitId);
        }

        @Override
        public final int version() {
            return 1;
        }
    }
}
