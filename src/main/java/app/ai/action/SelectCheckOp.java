/*
 * Cancels the timer on a piece on behalf of the city that owns it. createResult returns a
 * CancelTimer only when all of these hold: the piece exists, its own city is the player, it has a
 * civ component and a non-null city, and it has either no bin or an empty one. prepare calls
 * CancelTimer.cancel directly.
 */
package app.ai.action;

import app.codec.Effect;
import app.ids.Index;
import app.model3.Unit;
import app.save.World;
import search.AStarPathfinder;
import app.store2.ObjectList;
import game.action.CancelTimer;
import protocol.Rule;

public final class SelectCheckOp extends Effect {

    public static final SelectCheckOpCodec CODEC = new SelectCheckOpCodec();

    public Index target;

    public SelectCheckOp() {
        super(0L);
    }

    public SelectCheckOp(long seed) {
        super(seed);
    }

    @Override
    public void prepare(World model) {
        unit.Unit self = model.getPieceById(target);
        CancelTimer.cancel(model, self);
    }

    @Override
    public Rule createResult(Unit player, World model, AStarPathfinder reuse, ObjectList artifactSink) {
        final unit.Unit chooser = model.getPieceById(target);

        if (chooser == null || !player.equals(chooser.own.city) || !chooser.hasCiv || chooser.own.city == null || (chooser.hasBin && chooser.bin.nodes.size > 0)) {
            return null;
        }
        CancelTimer e = new CancelTimer();
        e.target = chooser.id;
        return e;
    }

    @Override
    public void execute(World model) {
        // no op
    }

    @Override
    public int getType() {
        return 416;
    }

}
