/*
 * Sets an empire's research target in prepare; execute does nothing. A null technology index, or
 * one for which getProject returns null, leaves the target null and resets the empire's range to
 * 0. prepare then hides any NO_RESEARCH notice in the empire's inventory and sets the inventory's
 * cachedPending to -1. The Codec writes the empire index, a presence flag and the optional
 * technology index.
 */
package game.action;

import app.model3.Unit;
import protocol.Rule;
import app.model3.CharFrame;
import app.model3.Project;
import app.error.IoException;
import app.save.World;
import app.ids.Index;
import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import app.loader.Serializer;

public final class SelectResearch extends Rule {
    public static final Codec SERIALIZER = new Codec();
    public Index empireId;
    public Index technologyId;

    @Override
    public final void prepare(World world) {
        Unit empire = world.getActorById(empireId);
        Index technology = technologyId;
        Project research;
        if (technology == null) {
            research = null;
        } else {
            research = world.getProject(technology);
        }
        // setRange(0) runs only when no project is chosen; choosing a project leaves the range
        // unchanged.
        if (research == null) {
            empire.setRange(0);
        }
        empire.target = research;
        // dismiss a pending "no research" notice
        CharFrame notice = empire.inventory.get(CharFrame.TimelineEvent.TimelineKey.NO_RESEARCH);
        if (notice != null) {
            notice.hidden = true;
            // cachedPending is overwritten with -1 after the notice is hidden, so the count held
            // before hiding is not kept.
            empire.inventory.cachedPending = -1;
        }
    }

    @Override
    public final void execute(World world) {}

    @Override
    public final int getTypeId() {
        return 306;
    }

    public static final class Codec extends Serializer {
        @Override
        public final Object readObject(LookaheadReader reader, int version) {
            SelectResearch action = new SelectResearch();
            Serializer ids = Index.serializer;
            action.empireId = (Index) ids.read(reader);
            // The flag written by writeObject tells whether a technology index follows; false
            // gives a null target.
            if (reader.readBoolean()) {
                action.technologyId = (Index) ids.read(reader);
            } else {
                action.technologyId = null;
            }
            return action;
        }

        @Override
        public final void writeObject(ControlWriter writer, Object o) throws IoException {
            SelectResearch action = (SelectResearch) o;
            Serializer ids = Index.serializer;
            ids.write(writer, action.empireId);
            if (action.technologyId != null) {
                writer.writeBoolean(true);
                ids.write(writer, action.technologyId);
            } else {
                writer.writeBoolean(false);
            }
        }

        @Override
        public final int version() {
            return 1;
        }
    }
}
