package game.action;

import app.city.Movement;
import app.city.Movement.Environment.PowerType;
import app.ids.Index;
import app.save.World;
import protocol.Rule;
import unit.Unit;

/**
 * Rule by which a movable piece uses one of its powers; using it spends the piece's remaining
 * moves for the turn.
 */
public final class PowerAction extends Rule {

    public Index target;
    public PowerType powerType;

    public static void applyPower(final World world, final Unit piece, final PowerType type) {
        Movement mov = piece.mov;
        mov.level = 0;
        mov.captured = true;
    }

    @Override
    public final void execute(final World world) {
        applyPower(world, world.getPieceById(this.target), this.powerType);
    }

    @Override
    public final void prepare(final World world) {
    }

    @Override
    public final int getTypeId() {
        return 420;
    }

    public final PowerType getPowerType() {
        return this.powerType;
    }
}
