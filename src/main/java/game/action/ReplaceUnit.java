/*
 * Swaps a piece for a new piece of a given type, placed at the same position under a new index;
 * this runs in prepare while execute does nothing. replaceUnit reserves the new index and
 * registers the old owner with the type. It then removes the old piece, clears any tile feature,
 * adds the new piece, and sets its facing if it can move. The Codec writes the old piece, the type
 * and the new piece indices, in that order.
 */
package game.action;

import protocol.Rule;
import app.error.IoException;
import app.save.World;
import grid.Direction2;
import grid.Coordinate;
import app.ids.Index;
import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import app.loader.Serializer;
import unit.Unit;
import unit.UnitType;

public final class ReplaceUnit extends Rule {
    public static final Codec SERIALIZER = new Codec();
    public Index unitId;
    public Index unitTypeId;
    public Index newUnitId;

    /**
     * Removes the unit and spawns a unit of the given type with the new id at its place.
     */
    public static void replaceUnit(World world, Unit unit, UnitType type, Index newId) {
        // The new index is reserved before the old piece is removed and before addPiece uses it.
        world.pieceIds.reserve(newId);
        type.ownership.register(unit.own.city);
        // The position is read while the old piece still exists, because it is needed after
        // removePiece to place the replacement.
        Coordinate point = unit.posComp.getPosition();
        world.removePiece(unit);
        if (world.board.tileAt(point.x, point.y).hasFeature()) {
            // Any feature on the tile is removed, so the new piece starts on a tile without one.
            world.board.tileAt(point.x, point.y).setFeature(null);
        }
        Unit replacement = world.addPiece(newId, type, point.x, point.y);
        // Only pieces with a movement component get a facing; DEG_180 is set regardless of the old
        // piece's facing.
        if (replacement.hasMov) {
            replacement.mov.facing = Direction2.DEG_180;
        }
    }

    @Override
    public final void prepare(World world) {
        replaceUnit(world, world.getPieceById(unitId), world.getPieceTypeById(unitTypeId), newUnitId);
    }

    @Override
    public final void execute(World world) {}

    @Override
    public final int getTypeId() {
        return 414;
    }

    public static final class Codec extends Serializer {
        @Override
        public final Object readObject(LookaheadReader reader, int version) {
            ReplaceUnit action = new ReplaceUnit();
            Serializer ids = Index.serializer;
            action.unitId = (Index) ids.read(reader);
            action.unitTypeId = (Index) ids.read(reader);
            action.newUnitId = (Index) ids.read(reader);
            return action;
        }

        @Override
        public final void writeObject(ControlWriter writer, Object o) throws IoException {
            ReplaceUnit action = (ReplaceUnit) o;
            Serializer ids = Index.serializer;
            ids.write(writer, action.unitId);
            ids.write(writer, action.unitTypeId);
            ids.write(writer, action.newUnitId);
        }

        @Override
        public final int version() {
            return 1;
        }
    }
}
