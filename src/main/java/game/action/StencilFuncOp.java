/*
 * A rule that resolves a destination unit and a subject from their indices, then applies the
 * stored amount through applyStencilOp.
 */
package game.action;

import app.ids.Index;
import app.model3.Unit;
import app.save.World;
import app.usage.Subject;
import protocol.Rule;

public final class StencilFuncOp extends Rule {

    public static final StencilFuncSerializer serializer = new StencilFuncSerializer();

    public Index destSlot;
    public Index sourceSlot;
    public int amount;

    public static void applyStencilOp(World ctx, Unit unit, Subject subject, int val) {
        // The unit's overall health drops by the resources-adjusted amount, its per-subject value
        // rises by the raw amount, and the subject score falls by the raw amount. For example, val
        // 5 adjusted to 3 gives health -3, subject +5 and score -5.
        int adjusted = ctx.board.resources.getAdjusted(subject, true, val);
        unit.setHealth(unit.health - adjusted);
        unit.setHealth(subject, unit.getHealth(subject) + val);
        ctx.board.resources.addScore(subject, unit, -val);
    }

    @Override
    public final void execute(World state) {
        Unit target = state.getActorById(destSlot);
        Subject source = state.getSubjectById(sourceSlot);
        applyStencilOp(state, target, source, this.amount);
    }

    @Override
    public final void prepare(World state) {
    }

    @Override
    public final int getTypeId() {
        return 515;
    }
}
