/*
 * Places a unit in one of the board's two slot sets. execute passes the target actor and the
 * enabled flag to applyReset, which acts only when the slots accept the unit.
 */
package game.action;

import app.ids.Index;
import app.model3.RouteSet;
import app.model3.Unit;
import app.save.World;
import protocol.Rule;

public final class ResetSlot extends Rule {
    public static void applyReset(World world, Unit unit, boolean secondary) {
        RouteSet slots = world.board.slots;
        if (slots.accepts(world, unit, false)) {
            slots.primary.add(unit);
            slots.secondary.add(unit);
            // Because the unit is first added to both sets, true ends with it added to secondary
            // and removed from primary, and false ends with it added to primary and removed from
            // secondary.
            if (secondary) {
                slots.primary.remove(unit);
            } else {
                slots.secondary.remove(unit);
            }
        }
    }

    @Override
    public void execute(final World world) {
        ResetSlot.applyReset(world, world.getActorById(this.target), this.enabled);
    }

    @Override
    public void prepare(final World world) {
    }

    @Override
    public int getTypeId()
    {
        return 514;
    }
    public Index target;
    public boolean  enabled;

    public static final ResetSlotCodec CODEC = new ResetSlotCodec();

}
