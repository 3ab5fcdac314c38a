/*
 * Applies a unit type's generator effect to the board tile at row and column, and reports it as an
 * ApplyEffectAction. createResult requires several things: the type has a generator the player can
 * use, the player is the tile's dominant owner, the type can stop on and fits the tile, and the
 * tile share reaches the minimum. prepare applies the effect without these checks.
 */
package app.ai.action;

import app.codec.Effect;
import app.config.Tile;
import app.ids.Index;
import app.model3.Unit;
import app.save.World;
import search.AStarPathfinder;
import app.store2.ObjectList;
import game.action.ApplyEffectAction;
import protocol.Rule;
import unit.UnitType;

public final class ViewOp extends Effect {

    public static final ViewOpCodec CODEC = new ViewOpCodec();

    public int row;
    public int column;
    public Index target;
    public Index owner;
    public String text;

    public ViewOp() {
        super(0L);
    }

    public ViewOp(long seed) {
        super(seed);
    }

    @Override
    public void prepare(World model) {
        Tile tile = model.board.tileAt(row, column);
        UnitType type = model.getUnitType(target);
        Index writer = owner;
        String payload = text;
        ApplyEffectAction.applyEffect(model, tile, type, writer, payload);
    }

    @Override
    public Rule createResult(Unit player, World model, AStarPathfinder reuse, ObjectList artifactSink) {
        final Tile tile = model.board.tileAt(row, column);
        final UnitType type = model.getUnitType(target);
        final Index writer = owner;
        final String payload = text;

        if (!type.hasGen || !player.equals(tile.findDominantOwner(model)) || !type.gen.canUse(player) || !type.pos.canStopOn(model, tile) || !type.gen.fitsTile(model, tile)) {
            return null;
        }

        // Example: with minCount 3, the tile's dominant slot needs a civ share of at least 12.
        // Having no dominant slot also rejects the request, and a minCount of 0 skips this check.
        if (type.gen.minCount * 4 > 0 && (tile.findDominantSlot(model) == null || tile.findDominantSlot(model).civ.share < type.gen.minCount * 4)) {
            return null;
        }

        ApplyEffectAction e = new ApplyEffectAction();
        // The rule records the tile's own position rather than the requested row and column
        // values.
        e.positionX = tile.position.x;
        e.positionY = tile.position.y;
        e.sourceRef = type.id;
        e.targetRef = writer;
        e.label = payload;

        return e;
    }

    @Override
    public void execute(World model) {
        // no op
    }

    @Override
    public int getType() {
        return 403;
    }

}
