package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.save.World;
import protocol.Rule;

/**
 * Rule reporting that an actor has perished: the actor stops being active.
 */
public final class RetreatAction extends Rule {

    public static final Codec serializer = new Codec();

    public Index target;

    @Override
    public final void execute(final World world) {
        world.getActorById(this.target).active = false;
    }

    @Override
    public final void prepare(final World world) {
    }

    @Override
    public final int getTypeId() {
        return 909;
    }

    /**
     * Body of the rule: the actor id alone.
     */
    public static final class Codec extends Serializer {

        @Override
        public final Object readObject(final LookaheadReader reader, final int version) {
            RetreatAction action = new RetreatAction();
            action.target = (Index) Index.serializer.read(reader);
            return action;
        }

        @Override
        public final void writeObject(final ControlWriter writer, final Object value) throws IoException {
            Index.serializer.write(writer, ((RetreatAction) value).target);
        }

        @Override
        public final int version() {
            return 1;
        }
    }
}
