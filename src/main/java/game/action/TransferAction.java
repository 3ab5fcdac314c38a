package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.Unit;
import app.save.World;
import app.usage.Subject;
import protocol.Rule;

/**
 * Moves an amount of a subject from a unit's per-subject health back to the subject's tracked
 * total, crediting the unit's health; the reverse of StencilFuncOp, reported as code 516.
 */
public final class TransferAction extends Rule {

    public static final Codec serializer = new Codec();

    public Index source;
    public Index destination;
    public int amount;

    public static void applyTransfer(final World ctx, final Unit unit, final Subject subject, final int val) {
        // The tracker's adjusted value for giving val back is credited to the unit's health before
        // the per-subject value shrinks by val.
        int adjusted = ctx.board.resources.getAdjusted(subject, false, val);
        unit.setHealth(unit.health + adjusted);
        unit.setHealth(subject, unit.getHealth(subject) - val);
        // The tracker gets +val, balancing the -val taken from the unit's subject entry.
        ctx.board.resources.addScore(subject, unit, val);
    }

    @Override
    public final void execute(final World state) {
        applyTransfer(state, state.getActorById(this.source), state.getSubjectById(this.destination), this.amount);
    }

    @Override
    public final void prepare(final World state) {
    }

    @Override
    public final int getTypeId() {
        return 516;
    }

    /**
     * The stream layout is source, destination, then amount; read and write keep this order.
     */
    public static final class Codec extends Serializer {

        @Override
        public final Object readObject(final LookaheadReader in, final int version) {
            TransferAction action = new TransferAction();
            action.source = Index.serializer.read(in);
            action.destination = Index.serializer.read(in);
            action.amount = in.readInt();
            return action;
        }

        @Override
        public final void writeObject(final ControlWriter out, final Object obj) throws IoException {
            TransferAction action = (TransferAction) obj;
            Index.serializer.write(out, action.source);
            Index.serializer.write(out, action.destination);
            out.writeInt(action.amount);
        }

        @Override
        public final int version() {
            return 1;
        }
    }
}
