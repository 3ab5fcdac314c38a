/*
 * Charges a unit's type costs against the unit's owner and applies the type's side effects to the
 * unit's city. execute resolves the unit from sourceRef and the type from targetRef, then passes
 * both to applyCost, which can also be called directly. The codec stores only the two ids, so both
 * must still resolve in the world when the rule runs.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.city.City;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.save.World;
import app.usage.Subject;
import game.data.UnitType;
import protocol.Rule;
import unit.Unit;

public final class ApplyCostAction extends Rule {
    public static final Serializer codec = new ApplyCostActionCodec();
    public Index sourceRef;
    public Index targetRef;

    /**
     * The costs are charged only when unit.hasCiv is set. Each cost key's value is subtracted from
     * the owner's stock for that key, and the stock is replaced through setHealth.
     */
    public static void applyCost(final World world, final Unit unit, final UnitType type) {
        final app.model3.Unit player = unit.own.city;
        if (unit.hasCiv) {
            final long share = unit.civ.share;
            for (int i = 0; i < type.costs.list.size; i++) {
                final Subject key = type.costs.keyAt(i);
                int value = (int) type.costs.get(key);
                // scale the cost by the city's share, but never below one
                if (type.enabled) {
                    // Share is counted per million: cost 30 with share 500000 gives
                    // 30*500000/1000000 = 15. Cost 1 with share 400000 truncates to 0, and the
                    // check below raises it to 1.
                    value = (int) ((value * share) / 1000000L);
                    if (type.costs.get(key) > 0 && value == 0)
                        value = 1;
                }
                final int stock = player.getHealth(key);
                player.setHealth(key, stock - value);
            }
        }

        final City city = unit.civ;
        if (type.attackBonus != 0) {
            city.setHappiness(city.happiness + type.attackBonus);
        }
        if (type.defenseBonus != 0) {
            // defenseBonus is a percentage change: a bonus of 20 on share 1000 gives 120*1000/100
            // = 1200, and a negative bonus shrinks the share.
            city.updateShare(world, (type.defenseBonus + 100) * city.share / 100);
        }
        // Only a non-negative index is stamped with the current turn in history.
        final int cursor = city.indexOf(type);
        if (cursor >= 0)
            city.history[cursor] = world.defaultChannel.turn;
    }

    @Override
    public void prepare(World world) {
    }

    @Override
    public void execute(World world) {
        applyCost(world, world.getPieceById(this.sourceRef), world.getCostType(this.targetRef));
    }

    @Override
    public int getTypeId() {
        // Each rule in this package returns its own type id; these ids do not repeat across the
        // files.
        return 412;
    }
}

final class ApplyCostActionCodec extends Serializer {
    @Override
    public int version() {
        return 1;
    }

    @Override
    public ApplyCostAction readObject(LookaheadReader reader, int baseVersion) {
        final ApplyCostAction action = new ApplyCostAction();
        action.sourceRef = Index.serializer.read(reader);
        action.targetRef = Index.serializer.read(reader);
        return action;
    }

    @Override
    public void writeObject(ControlWriter writer, Object value) throws IoException {
        final ApplyCostAction action = (ApplyCostAction) value;
        // The write order is sourceRef, then targetRef, and readObject must read them in that
        // order.
        Index.serializer.write(writer, action.sourceRef);
        Index.serializer.write(writer, action.targetRef);
    }
}
