/*
 * Defines a rule that carries two piece ids. execute resolves both ids against the world and asks
 * the first piece's position component to link it to the second. prepare does nothing. The nested
 * Codec serializes the two ids in a fixed order.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.save.World;
import protocol.Rule;

/**
 * Rule that links the first piece to the second on the board.
 */
public final class SwapAction extends Rule {
    public static final Codec serializer = new Codec();
    public Index first;
    public Index second;

    @Override
    public final int getTypeId() {
        return 409;
    }

    @Override
    public final void execute(final World world) {
        // The order of the ids matters, because only the first piece's position component does the
        // linking against the second.
        world.getPieceById(this.first).posComp.linkTo(world, world.getPieceById(this.second));
    }

    @Override
    public final void prepare(final World world) {
    }

    /**
     * Body of the rule: the first piece id, then the second.
     */
    public static final class Codec extends Serializer {
        @Override
        public final Object readObject(final LookaheadReader reader, final int version) {
            final SwapAction action = new SwapAction();
            action.first = Index.serializer.read(reader);
            // This read follows the first one, matching the order in writeObject; reading the ids
            // the other way round would link the pieces in reverse.
            action.second = Index.serializer.read(reader);
            return action;
        }

        @Override
        public final void writeObject(final ControlWriter writer, final Object value) throws IoException {
            final SwapAction action = (SwapAction) value;
            Index.serializer.write(writer, action.first);
            Index.serializer.write(writer, action.second);
        }

        @Override
        public final int version() {
            return 1;
        }
    }
}
