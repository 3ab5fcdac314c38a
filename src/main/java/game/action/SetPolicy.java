package game.action;

import core.Action;
import empire.Policy;
import app.error.IoException;
import game.Game;
import ident.Id;
import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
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
            public final Object readObject(LookaheadReader reader, int version) {
                SetPolicy action = new SetPolicy();
                action.empireId = (Id) Id.SERIALIZER.read(reader);
                // Policy follows the empire id in the stream; read and write must keep this order.
                action.policy = (Policy) Policy.SERIALIZER.read(reader);
                return action;
            }

            @Override
            public final void writeObject(ControlWriter writer, Object o) throws IoException {
                SetPolicy action = (SetPolicy) o;
                Id.SERIALIZER.write(writer, action.empireId);
                Policy.SERIALIZER.write(writer, action.policy);
            }

            @Override
            public final int version() {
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
