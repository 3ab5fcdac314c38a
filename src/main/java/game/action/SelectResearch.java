package game.action;

import app.model3.Unit;
import core.Action;
import empire.Notice;
import empire.Technology;
import app.error.IoException;
import game.Game;
import ident.Id;
import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;
import app.loader.Serializer;

/**
 * Player choice of research; a null technology clears the current research.
 */
public final class SelectResearch extends Action {
    public static final Codec SERIALIZER = new Codec();
    public Id empireId;
    public Id technologyId;

    @Override
    public final void apply(Game game) {
        Unit empire = game.getEmpire(empireId);
        Id technology = technologyId;
        Technology research;
        if (technology == null) {
            research = null;
        } else {
            research = game.getTechnology(technology);
        }
        // Progress resets only when research is cleared or the id resolves to no technology;
        // switching to another technology keeps progress.
        if (research == null) {
            empire.setResearchProgress(0);
        }
        empire.research = research;
        // dismiss a pending "no research" notice
        Notice notice = empire.notices.find(Notice.Topic.Kind.NO_RESEARCH);
        if (notice != null) {
            notice.dismissed = true;
            // Resets the notice selection so the dismissed notice is no longer selected.
            empire.notices.selected = -1;
        }
    }

    @Override
    public final void applyEvent(Game game) {}

    @Override
    public final int getTypeId() {
        return 306;
    }

    public static final class Codec extends Serializer {
        @Override
        public final Object readObject(LookaheadReader reader, int version) {
            SelectResearch action = new SelectResearch();
            Serializer ids = Id.SERIALIZER;
            action.empireId = (Id) ids.read(reader);
            // A boolean flag precedes the technology id because the id may be null; write emits
            // the same flag.
            if (reader.readBoolean()) {
                action.technologyId = (Id) ids.read(reader);
            } else {
                action.technologyId = null;
            }
            return action;
        }

        @Override
        public final void writeObject(ControlWriter writer, Object o) throws IoException {
            SelectResearch action = (SelectResearch) o;
            Serializer ids = Id.SERIALIZER;
            ids.serialize(writer, action.empireId);
            if (action.technologyId != null) {
                writer.writeBoolean(true);
                ids.serialize(writer, action.technologyId);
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
