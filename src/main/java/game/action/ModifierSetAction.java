/*
 * Sets an actor's byteFlags from a stored byte in execute, keeping the value within 0..100.
 * Prepare does nothing, and the nested codec carries the actor id followed by one byte.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.math.MathUtil;
import app.save.World;
import protocol.Rule;

/**
 * Rule that sets an actor's opacity to the given modifier, limited to 0..100.
 */
public final class ModifierSetAction extends Rule {
    public static final Codec serializer = new Codec();
    public Index target;
    public byte modifier;

    @Override
    public final int getTypeId() {
        return 305;
    }

    @Override
    public final void execute(final World world) {
        // The byte is widened to int before clamping, so a stored -5 becomes 0 and 120 becomes
        // 100. Either result fits back into a byte.
        world.getActorById(this.target).byteFlags = (byte) MathUtil.clamp(this.modifier, 0, 100);
    }

    @Override
    public final void prepare(final World world) {
    }

    /**
     * Body of the rule: the actor id, then the modifier as one byte.
     */
    public static final class Codec extends Serializer {
        @Override
        public final Object readObject(LookaheadReader reader, int version) {
            ModifierSetAction action = new ModifierSetAction();
            action.target = Index.serializer.read(reader);
            // Reads one byte, matching writeByte in writeObject, so only values in -128..127 can
            // be carried.
            action.modifier = reader.readByte();
            return action;
        }

        @Override
        public final void writeObject(ControlWriter writer, Object o) throws IoException {
            ModifierSetAction action = (ModifierSetAction) o;
            Index.serializer.write(writer, action.target);
            writer.writeByte(action.modifier);
        }

        @Override
        public final int version() {
            return 1;
        }
    }
}
