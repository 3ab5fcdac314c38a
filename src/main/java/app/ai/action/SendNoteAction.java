/*
 * Validates and applies a rename of a piece to a short text. createResult requires a civ component
 * whose extra value is zero, then checks control through the owner component's city or, without
 * one, the owner of the tile the piece stands on, and finally limits the text length. It returns a
 * RenameUnit with the piece id and the text. prepare passes the piece and text to
 * RenameUnit.rename, and the serializer writes the index and then the string.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.codec.Effect;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.Unit;
import app.save.World;
import app.store2.ObjectList;
import game.action.RenameUnit;
import protocol.Rule;
import search.AStarPathfinder;

// =======================================================================
// SendNoteAction — assign a short free-text note (at most 24 chars)
// to a piece controlled by the actor
// =======================================================================
public final class SendNoteAction extends Effect {

    public Index  targetId;
    public String text;

    @Override public int getType() { return 422; }

    public static final Serializer<SendNoteAction> CODEC = new NoteSerializer();

    public SendNoteAction() {
        super(0L);
    }

    public SendNoteAction(long value) {
        super(value);
    }

    public static final class NoteSerializer extends Serializer<SendNoteAction> {

        @Override public int version() { return 1; }

        @Override
        public void writeObject(ControlWriter out, SendNoteAction e) throws IoException {
            Index.serializer.write(out, e.targetId);
            out.writeString(e.text);
        }

        @Override
        public SendNoteAction readObject(
                LookaheadReader lr, int version) {
            SendNoteAction e  = new SendNoteAction();
            e.targetId        = Index.serializer.read(lr);
            e.text            = lr.readString();
            return            e;
        }
    }

    @Override
    public void execute(World state) {
        // No-op
    }


    @Override
    public void prepare(World state) {
        unit.Unit unit = state.getPieceById(targetId);
        RenameUnit.rename(unit, text);
    }

    @Override
    public Rule createResult(Unit actor, World state, AStarPathfinder pathPlanner, ObjectList cache) {
        unit.Unit unit = state.getPieceById(targetId);

        if (unit == null)
            return null;

        // A piece without a civ component, or with a non-zero extra value, cannot take a note.
        if (!unit.hasCiv || unit.civ.extra != 0)
            return null;

        // A null city or tile owner is refused before the equals tests, so a piece that nobody
        // owns never matches any actor.
        if (unit.hasOwn && unit.own.city == null)
            return null;

        if (unit.hasOwn && !actor.equals(unit.own.city))
            return null;

        if (!unit.hasOwn && unit.posComp.getTile().owner == null)
            return null;

        if (!unit.hasOwn && !actor.equals(unit.posComp.getTile().owner))
            return null;

        // A null text or one over 24 characters is refused; exactly 24 characters passes, and so
        // does an empty string.
        if (text == null || text.length() > 24)
            return null;

        RenameUnit assignNote = new RenameUnit();
        assignNote.unitId = unit.id;
        assignNote.newName = text;

        return assignNote;
    }
}
