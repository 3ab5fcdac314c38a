/*
 * Creates a new piece of a given type on a board tile, then applies the spawn's cost and stat
 * changes. execute resolves the tile from positionX and positionY and the type from sourceRef.
 * applyEffect places the piece under the id in targetRef and makes the tile's dominant owner its
 * player. A positive generator minCount is taken from the share of the tile's dominant slot's
 * city. An optional label renames the new piece's civ.
 */
package game.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.city.Transported;
import app.config.Tile;
import app.error.IoException;
import grid.Coordinate;
import grid.Direction;
import grid.Direction2;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.Unit;
import app.save.World;
import protocol.Rule;
import unit.UnitType;

public final class ApplyEffectAction extends Rule {
    public static final Serializer codec = new ApplyEffectActionCodec();
    public int positionX;
    public int positionY;
    public Index sourceRef;
    public Index targetRef;
    public String label;

    public static void applyEffect(final World world, final Tile tile, final UnitType type, final Index targetRef, final String label) {
        final Unit player = tile.findDominantOwner(world);
        final Index id = targetRef;
        // The id is reserved in pieceIds before addPiece below creates the piece under that id.
        world.pieceIds.reserve(id);
        type.gen.attach(player);

        final int value = type.gen.minCount;
        if (value > 0) {
            final unit.Unit city = tile.findDominantSlot(world);
            if (city != null)
                city.civ.updateShare(world, city.civ.share - value);
        }

        final Coordinate pos = tile.position;
        final unit.Unit own = world.addPiece(id, type, pos.x, pos.y);
        if (own.hasMov) {
            own.mov.facing = Direction2.DEG_180;
            // increases health based on the player's attack stat
            final int cityHealth = 0;
            final int attackValue = cityHealth + player.attackStat.third;
            // The bonus is a percentage: health 200 with attackStat.third 25 becomes 200 +
            // 200*25/100 = 250.
            own.mov.setHealth(own.mov.health + (own.mov.health * attackValue) / 100);
            // decreases level if reduction has been met
            if (own.genBlueprint.maxCount > 0) {
                // Level drops by the blueprint's maxCount and is clamped at 0. For example, level
                // 3 minus 5 gives 0, which also marks the piece captured.
                own.mov.level -= own.genBlueprint.maxCount;
                if (own.mov.level < 0)
                    own.mov.level = 0;
                if (own.mov.level == 0)
                    own.mov.captured = true;
            }
        }

        if (label != null && own.hasCiv) {
            own.civ.name = label;
            own.civ.locale = null;
        }
        final Transported.PathRules rules = type.pos;
        // recalculateTileDistances runs only for types on the BASE layer that allow deep or
        // shallow movement; other spawns leave tile distances unchanged.
        if (rules.layer == Direction.BASE && (rules.allowsDeep || rules.allowsShallow))
            world.recalculateTileDistances();
    }

    @Override
    public void prepare(World world) {
    }

    @Override
    public void execute(World world) {
        applyEffect(world, world.board.tileAt(this.positionX, this.positionY), world.getPieceType(this.sourceRef),
                this.targetRef, this.label);
    }

    @Override
    public int getTypeId() {
        return 403;
    }
}


final class ApplyEffectActionCodec extends Serializer {
    @Override
    public int version() {
        return 1;
    }

    @Override
    public ApplyEffectAction readObject(LookaheadReader reader, int baseVersion) {
        final ApplyEffectAction action = new ApplyEffectAction();
        action.positionX = reader.readInt();
        action.positionY = reader.readInt();
        action.sourceRef = Index.serializer.read(reader);
        action.targetRef = Index.serializer.read(reader);
        action.label = reader.readString();
        return action;
    }

    @Override
    public void writeObject(ControlWriter writer, Object value) throws IoException {
        final ApplyEffectAction action = (ApplyEffectAction) value;
        writer.writeInt(action.positionX);
        writer.writeInt(action.positionY);
        Index.serializer.write(writer, action.sourceRef);
        Index.serializer.write(writer, action.targetRef);
        // The field order is x, y, sourceRef, targetRef, label, and readObject must read them in
        // that order.
        writer.writeString(action.label);
    }
}
