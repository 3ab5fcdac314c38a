package game.action;

import app.ids.Index;
import app.model3.Unit;
import app.model3.ZoomLevel;
import app.save.World;
import protocol.Rule;

/**
 * Rule that sets an actor's legacyStatA to the given level, or to ZoomLevel.VAL_100 when levels are off.
 */
public final class LegacyUnitLimitAction extends Rule {
    public Index target;
    public ZoomLevel limit;

    @Override
    public final int getTypeId() {
        return 302;
    }

    @Override
    public final void execute(final World world) {
        final Unit unit = world.getActorById(this.target);
        if (world.options.fastMovement) {
            unit.legacyStatA = this.limit;
        } else {
            unit.legacyStatA = ZoomLevel.VAL_100;
        }
    }

    @Override
    public final void prepare(final World world) {
    }
}
