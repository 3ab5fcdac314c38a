/*
 * Requests a slot reset for the acting player and reports it as a ResetSlot rule. prepare calls
 * ResetSlot.applyReset directly. createResult returns the rule only when three conditions hold:
 * the target actor is the player, the player is not model.board.slots.current, and the board's
 * slots accept the actor.
 */
package app.ai.action;

import app.codec.Effect;
import app.ids.Index;
import app.model3.Unit;
import app.save.World;
import search.AStarPathfinder;
import app.store2.ObjectList;
import game.action.ResetSlot;
import protocol.Rule;

public final class ValidateOp extends Effect {

    public static final ValidateOpCodec CODEC = new ValidateOpCodec();

    public Index target;
    public boolean enabled;

    public ValidateOp() {
        super(0L);
    }

    public ValidateOp(long seed) {
        super(seed);
    }

    @Override
    public void prepare(World model) {
        final Unit toggle = model.getActor(target);
        boolean on = this.enabled;
        ResetSlot.applyReset(model, toggle, on);
    }

    @Override
    public Rule createResult(Unit player, World model, AStarPathfinder reuse, ObjectList artifactSink) {
        final Unit toggle = model.getActor(target);
        boolean on = this.enabled;

        if (!player.equals(toggle) || player.equals(model.board.slots.current) || !model.board.slots.accepts(model, toggle, false)) {
            return null;
        }

        ResetSlot e = new ResetSlot();
        // The rule uses player.id, which equals the target's id once the check above has passed.
        e.target = player.id;
        e.enabled = on;
        return e;
    }

    @Override
    public void execute(World model) {
        // no op
    }

    @Override
    public int getType() {
        return 514;
    }

}
