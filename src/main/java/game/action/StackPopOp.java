/*
 * A rule that looks up a piece by its stored index and unwinds it when executed. Each offense
 * requirement of the arm's blueprint is subtracted from the matching per-subject value of the
 * owner's city unit. A mounted piece's mount is then lowered and flagged, and detached from team
 * and tile. Civ stock is set to 1 and the arm is marked as attacking. prepare does nothing.
 */
package game.action;

import app.city.TroopGroup;
import app.ids.Index;
import app.model3.Unit;
import app.save.World;
import app.usage.Subject;
import protocol.Rule;

public final class StackPopOp extends Rule {

    public static final StackPopSerializer serializer = new StackPopSerializer();

    public Index slot;

    public static void unwindStack(unit.Unit owner) {
        TroopGroup arm = owner.arm;
        Unit actor = owner.own.city;
        for (int i = 0; i < arm.target.armBlueprint.offenseRequirements.list.size; i++) {
            Subject key = arm.target.armBlueprint.offenseRequirements.keyAt(i);
            int val = arm.target.armBlueprint.offenseRequirements.get(key).intValue();
            actor.setHealth(key, actor.getHealth(key) - val);
        }
        boolean isMounted = owner.hasMov;
        if (isMounted) {
            int delta = owner.arm.target.armBlueprint.minOffense;
            if (delta > 0) {
                // lower the level, but not below zero
                app.city.Movement mount = owner.mov;
                // The level is clamped at zero, so level 3 with minOffense 5 gives 0 rather than
                // -2.
                int level = mount.level - delta;
                mount.level = level >= 0 ? level : 0;
                mount.captured = true;
            }
        }
        // Runs for any mounted owner, even when minOffense is zero or negative and the level was
        // left alone.
        if (isMounted) {
            app.city.Movement mount = owner.mov;
            mount.team = null;
            mount.tile = null;
        }
        if (owner.hasCiv) {
            owner.civ.stock = 1;
        }
        owner.arm.setAttacking(true);
    }

    @Override
    public final void execute(World state) {
        unit.Unit slot = state.getPieceById(this.slot);
        unwindStack(slot);
    }

    @Override
    public final void prepare(World state) {
    }

    @Override
    public final int getTypeId() {
        return 406;
    }
}
