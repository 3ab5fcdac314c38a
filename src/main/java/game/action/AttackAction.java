/*
 * Spawns a child piece from an existing unit, charges the generator cost and boosts the child from
 * city and owner stats. execute resolves the parent unit from unitRef and the type from sourceRef.
 * applyAttack creates the child under targetRef through addChildPiece. The player is the parent's
 * own city when it has one, otherwise the dominant owner of the parent's tile, and the child's own
 * component is assigned to that same player.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import grid.Direction2;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.Unit;
import app.save.World;
import protocol.Rule;
import unit.UnitType;

public final class AttackAction extends Rule {
    public static final Serializer codec = new AttackActionCodec();
    public Index unitRef;
    public Index sourceRef;
    public Index targetRef;
    public String label;

    public static void applyAttack(final World world, final unit.Unit unit, final UnitType type, final Index targetRef, final String label) {
        // When the unit has no own component, the owner falls back to the dominant owner of its
        // tile.
        final Unit player = (unit.hasOwn ? unit.own.city : unit.posComp.getTile().findDominantOwner(world));
        final Index id = targetRef;
        world.pieceIds.reserve(id);
        type.gen.attach(player); // attach the generator to the player

        final unit.Unit city = unit.posComp.getTile().findDominantSlot(world);
        final int value = type.gen.minCount;
        // A positive generator amount is taken from the city's share when a dominant slot exists.
        if (value > 0 && city != null)
            city.civ.updateShare(world, city.civ.share - value);

        final unit.Unit own = world.addChildPiece(id, type, unit);
        if (own.hasMov) {
            own.mov.facing = Direction2.DEG_180;
            // increases health based on city
            final int cityHealth = (unit.posComp.getTile().findDominantSlot(world) != null ? unit.posComp.getTile().findDominantSlot(world).civ.bonus.third : (short) 0);
            final int attackValue = cityHealth + player.attackStat.third;
            own.mov.setHealth(own.mov.health + (own.mov.health * attackValue) / 100);
            // decreases level if reduction has been met
            if (own.genBlueprint.maxCount > 0) {
                // Level 2 minus maxCount 4 clamps to 0 and sets captured; a positive remainder
                // leaves captured unchanged.
                own.mov.level -= own.genBlueprint.maxCount;
                if (own.mov.level < 0)
                    own.mov.level = 0;
                if (own.mov.level == 0)
                    own.mov.captured = true;
            }
        }

        if (own.hasOwn)
            own.own.assign(player);

        if (label != null && own.hasCiv) {
            own.civ.name = label;
            own.civ.locale = null;
        }
    }

    @Override
    public void prepare(World world) {
    }

    @Override
    public void execute(World world) {
        applyAttack(world, world.getPieceById(unitRef), world.getPieceType(this.sourceRef), this.targetRef, this.label);
    }

    @Override
    public int getTypeId() {
        return 402;
    }
}

final class AttackActionCodec extends Serializer {
    @Override
    public int version() {
        return 1;
    }

    @Override
    public AttackAction readObject(LookaheadReader reader, int baseVersion) {
        final AttackAction action = new AttackAction();
        action.unitRef = Index.serializer.read(reader);
        action.sourceRef = Index.serializer.read(reader);
        action.targetRef = Index.serializer.read(reader);
        action.label = reader.readString();
        return action;
    }

    @Override
    public void writeObject(ControlWriter writer, Object value) throws IoException {
        final AttackAction action = (AttackAction) value;
        Index.serializer.write(writer, action.unitRef);
        Index.serializer.write(writer, action.sourceRef);
        Index.serializer.write(writer, action.targetRef);
        // The field order is unitRef, sourceRef, targetRef, label, and readObject must read them
        // in that order.
        writer.writeString(action.label);
    }
}
