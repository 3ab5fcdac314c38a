/*
 * Sets an empire's policy, stored in secondaryStat, in prepare; execute does nothing. Its
 * serializer is an anonymous Serializer created in a static initializer when the class is
 * initialized. It writes the empire index and then the policy through ZoomLevel.codec, and reads
 * them back in that order.
 */
package game.action;

import protocol.Rule;
import app.model3.ZoomLevel;
import app.error.IoException;
import app.save.World;
import app.ids.Index;
import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import app.loader.Serializer;

public final class SetPolicy extends Rule {
    public Index empireId;
    public ZoomLevel policy;

    static {
        new Serializer() {
            @Override
            public final Object readObject(LookaheadReader reader, int version) {
                SetPolicy action = new SetPolicy();
                action.empireId = Index.serializer.read(reader);
                action.policy = (ZoomLevel) ZoomLevel.codec.read(reader);
                return action;
            }

            @Override
            public final void writeObject(ControlWriter writer, Object o) throws IoException {
                SetPolicy action = (SetPolicy) o;
                Index.serializer.write(writer, action.empireId);
                ZoomLevel.codec.write(writer, action.policy);
            }

            @Override
            public final int version() {
                return 1;
            }
        };
    }

    @Override
    public final void prepare(World world) {
        // The previous value of secondaryStat is replaced outright.
        world.getActorById(empireId).secondaryStat = policy;
    }

    @Override
    public final void execute(World world) {}

    @Override
    public final int getTypeId() {
        return 301;
    }
}
