package game.action;

import core.Action;
import empire.Policy;
import errors.SerializationException;
import game.Game;
import ident.Id;
import io.DataReader;
import io.DataWriter;
import app.loader.Serializer;

/**
 * Replaces the empire's policy with the given one.
 */
public final class SetPolicy extends Action {
    public Id empireId;
    public Policy policy;

    static {
        new Serializer() {
            @Override
            public final Object read(DataReader reader, int version) {
                SetPolicy action = new SetPolicy();
                action.empireId = (Id) Id.SERIALIZER.deserialize(reader);
                // Policy follows the empire id in the stream; read and write must keep this order.
                action.policy = (Policy) Policy.SERIALIZER.deserialize(reader);
                return action;
            }

            @Override
            public final void write(DataWriter writer, Object o) throws SerializationException {
                SetPolicy action = (SetPolicy) o;
                Id.SERIALIZER.serialize(writer, action.empireId);
                Policy.SERIALIZER.serialize(writer, action.policy);
            }

            @Override
            public final int getVersion() {
                return 1;
            }
        };
    }

    @Override
    public final void apply(Game game) {
        game.getEmpire(empireId).policy = policy;
    }

    @Override
    public final void applyEvent(Game game) {}

    @Override
    public final int getTypeId() {
        return 301;
    }
}
