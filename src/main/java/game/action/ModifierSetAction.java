package game.action;

import app.ids.Index;
import app.math.MathUtil;
import app.save.World;
import protocol.Rule;

/**
 * Rule that sets an actor's opacity to the given modifier, limited to 0..100.
 */
public final class ModifierSetAction extends Rule {
    public Index target;
    public byte modifier;

    @Override
    public final int getTypeId() {
        return 305;
    }

    @Override
    public final void execute(final World world) {
        world.getActorById(this.target).opacity = (byte) MathUtil.clamp(this.modifier, 0, 100);
    }

    @Override
    public final void prepare(final World world) {
    }
}
