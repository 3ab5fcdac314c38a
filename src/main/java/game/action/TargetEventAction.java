package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.save.World;
import grid.Coordinate;
import protocol.Rule;
import unit.Unit;

/**
 * Rule reporting a settlement founded by an actor's citizens: a piece of the given type is placed
 * at the target tile under the reserved id and owned by the source actor.
 */
public final class TargetEventAction extends Rule {

    public static final Codec serializer = new Codec();

    public Index source;
    public Index destination;
    public Index typeId;
    public Coordinate target;

    @Override
    public final void execute(final World world) {
        app.model3.Unit founder = world.getActorById(this.source);
        Unit settlement = world.addPiece(this.destination, world.getPieceTypeById(this.typeId), this.target.x, this.target.y);
        settlement.own.setCity(founder);
    }

    @Override
    public final void prepare(final World world) {
    }

    @Override
    public final int getTypeId() {
        return 913;
    }

    public final Coordinate getTarget() {
        return this.target;
    }

    /**
     * Field order is source, destination, type id, then target; reads must match writes.
     */
    public static final class Codec extends Serializer {

        @Override
        public final Object readObject(final LookaheadReader reader, final int version) {
            TargetEventAction action = new TargetEventAction();
            action.source = Index.serializer.read(reader);
            action.destination = Index.serializer.read(reader);
            action.typeId = Index.serializer.read(reader);
            action.target = (Coordinate) Coordinate.SERIALIZER.read(reader);
            return action;
        }

        @Override
        public final void writeObject(final ControlWriter writer, final Object value) throws IoException {
            TargetEventAction action = (TargetEventAction) value;
            Index.serializer.write(writer, action.source);
            Index.serializer.write(writer, action.destination);
            Index.serializer.write(writer, action.typeId);
            Coordinate.SERIALIZER.write(writer, action.target);
        }

        @Override
        public final int version() {
            return 1;
        }
    }
}
