/*
 * Turns a request to apply a unit type's generator to an existing piece into an AttackAction.
 * createResult checks several conditions: the piece and type exist, the player can use the
 * generator, the player controls the piece, the generator accepts the piece, and the tile share
 * meets the minimum. prepare applies the attack directly, without any of these checks.
 */
package app.ai.action;

import app.codec.Effect;
import app.ids.Index;
import app.model3.Unit;
import app.save.World;
import search.AStarPathfinder;
import app.store2.ObjectList;
import game.action.AttackAction;
import protocol.Rule;
import unit.UnitType;

public final class ReadOp extends Effect {

    public static final ReadOpCodec CODEC = new ReadOpCodec();

    public Index source;
    public Index target;
    public Index owner;
    public String text;

    public ReadOp() {
        super(0L);
    }

    public ReadOp(long seed) {
        super(seed);
    }

    @Override
    public void prepare(World model) {
        unit.Unit viewer = model.getPieceById(source);
        UnitType sample = model.getUnitType(target);
        Index readerId = owner;
        String script = text;
        AttackAction.applyAttack(model, viewer, sample, readerId, script);
    }

    @Override
    public Rule createResult(Unit player, World model, AStarPathfinder reuse, ObjectList artifactSink) {
        final unit.Unit viewer = model.getPieceById(source);
        final UnitType sample = model.getUnitType(target);
        final Index readerId = owner;
        final String script = text;

        if (viewer == null || sample == null || !sample.hasGen || !sample.gen.canUse(player)) {
            return null;
        }
        // If the piece has an own component, that component must be active and its city must equal
        // the player. Otherwise, the player must be the dominant owner of the piece's tile.
        if (viewer.hasOwn) {
            if (!viewer.own.isActive() || !viewer.own.city.equals(player)) {
                return null;
            }
        } else {
            if (!player.equals(viewer.posComp.getTile().findDominantOwner(model))) {
                return null;
            }
        }
        if (!sample.gen.accepts(model, viewer)) {
            return null;
        }
        // The threshold is minCount times 4. For example, with minCount 2, the request is rejected
        // if there is no dominant slot or if the slot's civ share is below 8. A minCount of 0
        // skips this check.
        if (sample.gen.minCount * 4 > 0 && (viewer.posComp.getTile().findDominantSlot(model) == null || viewer.posComp.getTile().findDominantSlot(model).civ.share < sample.gen.minCount * 4)) {
            return null;
        }

        AttackAction e = new AttackAction();
        e.unitRef = viewer.id;
        e.sourceRef = sample.id;
        e.targetRef = readerId;
        e.label = script;

        return e;
    }

    @Override
    public void execute(World model) {
        // no op
    }

    @Override
    public int getType() {
        return 402;
    }

}
