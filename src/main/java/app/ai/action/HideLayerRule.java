/*
 * Describes unwinding a piece's stack. prepare calls StackPopOp.unwindStack on the piece directly.
 * createResult returns a StackPopOp for the piece when the acting unit controls it and its arm
 * component can attack. The codec writes only the target index.
 */
package app.ai.action;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.codec.Effect;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;
import app.model3.Unit;
import app.save.World;
import app.store2.ObjectList;
import game.action.StackPopOp;
import protocol.Rule;
import search.AStarPathfinder;

public final class HideLayerRule extends Effect {

    public Index target;

    public HideLayerRule() {
        super(0);
    }

    public HideLayerRule(long value) {
        super(value);
    }

    @Override
    public void prepare(World world) {
        StackPopOp.unwindStack(world.getPieceById(target));
    }

    @Override
    public Rule createResult(Unit actor, World world, AStarPathfinder pathfinder, ObjectList callbacks) {
        unit.Unit piece = world.getPieceById(target);
        // Control comes from the piece's own city when it has an owner component, and otherwise
        // from the owner of its tile. After that the piece needs an arm component that can attack
        // and whose optional-unit requirement the actor meets. Any failed check returns null, so
        // no request is built.
        if (piece == null || (piece.hasOwn && !actor.equals(piece.own.city)) || (!piece.hasOwn && !actor.equals(piece.posComp.getTile().owner)) || !piece.hasArm || !piece.arm.canAttack() || !piece.arm.meetsOptionalUnits(actor)) return null;
        StackPopOp hideLayer = new StackPopOp();
        hideLayer.slot = piece.id;
        return hideLayer;
    }

    @Override
    public void execute(World world) {
    }

    @Override
    public int getType() {
        return 406;
    }

    public static final class HideLayerRuleCodec extends Serializer {

        @Override
        public Object readObject(LookaheadReader lookaheadReader, int version) {
            final HideLayerRule rule = new HideLayerRule();
            rule.target = (Index) Index.serializer.read(lookaheadReader);
            return rule;
        }

        @Override
        public void writeObject(ControlWriter writer, Object value) throws IoException {
            final HideLayerRule rule = (HideLayerRule)value;
            Index.serializer.write(writer, rule.target);
        }

        @Override
        public int version() {
            return 1;
        }

    }

    public static final HideLayerRuleCodec CODEC = new HideLayerRuleCodec();

}
