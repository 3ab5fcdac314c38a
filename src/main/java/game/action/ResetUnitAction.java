/*
 * A rule that, when executed, passes a unit's current target back to addTarget. create captures
 * the unit's id, and the codec stores only that id.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.Unit;
import app.save.World;
import protocol.Rule;

public final class ResetUnitAction extends Rule {
    public static final Serializer codec = new ResetUnitActionCodec();
    public Index unitRef;

    public static ResetUnitAction create(final Unit unit) {
        final ResetUnitAction action = new ResetUnitAction();
        action.unitRef = unit.id;
        return action;
    }

    @Override
    public void execute(World world) {
        // The actor must still exist under unitRef when the rule executes. Its current target is
        // read and passed to its own addTarget.
        final Unit unit = world.getActorById(unitRef);
        unit.addTarget(unit.target);
    }

    @Override
    public void prepare(World world) {
    }

    @Override
    public int getTypeId() {
        return 902;
    }
}


final class ResetUnitActionCodec extends Serializer {
    @Override
    public int version() {
        return 1;
    }

    @Override
    public ResetUnitAction readObject(LookaheadReader reader, int baseVersion) {
        final ResetUnitAction action = new ResetUnitAction();
        action.unitRef = Index.serializer.read(reader);
        return action;
    }

    @Override
    public void writeObject(ControlWriter writer, Object value) throws IoException {
        final ResetUnitAction action = (ResetUnitAction) value;
        // unitRef is the only field written, and readObject reads only that field.
        Index.serializer.write(writer, action.unitRef);
    }
}
