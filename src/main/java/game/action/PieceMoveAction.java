/*
 * Defines a rule that carries one piece id. execute looks the piece up and passes it to
 * applyPlacement, which resets the output stack to the blueprint's duration when the piece has
 * output and raises a settlement's unrest when it has one. prepare does nothing, so every effect
 * happens in execute. The nested Codec writes and reads only the id as the rule body.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.save.World;
import protocol.Rule;
import unit.Unit;

/**
 * Rule by which an owner pillages its own piece: an enhancement stops producing for its
 * blueprint's duration, and a settlement gains the configured unrest.
 */
public final class PieceMoveAction extends Rule {

    public static final Codec serializer = new Codec();

    public Index target;

    public static void applyPlacement(final World world, final Unit piece) {
        if (piece.hasOut) {
            piece.out.setStack(piece.outBlueprint.duration);
        }
        if (piece.hasCiv) {
            // Unrest adds to the current value: a settlement at 3 with revoltUnrest 2 ends at 5.
            // Both branches can apply to the same piece.
            piece.civ.setUnrest(piece.civ.unrest + world.board.zones.revoltUnrest);
        }
    }

    @Override
    public final void execute(final World world) {
        applyPlacement(world, world.getPieceById(this.target));
    }

    @Override
    public final void prepare(final World world) {
    }

    @Override
    public final int getTypeId() {
        return 415;
    }

    /**
     * Body of the rule: the piece id alone.
     */
    public static final class Codec extends Serializer {

        @Override
        public final Object readObject(final LookaheadReader reader, final int version) {
            PieceMoveAction action = new PieceMoveAction();
            action.target = Index.serializer.read(reader);
            return action;
        }

        @Override
        public final void writeObject(final ControlWriter writer, final Object value) throws IoException {
            Index.serializer.write(writer, ((PieceMoveAction) value).target);
        }

        @Override
        public final int version() {
            return 1;
        }
    }
}
